/*
 * Project item of the key application flow: its uid is passed to getBuildings and its project_name
 * labels the row.
 */
package com.rensafen.o2o.ui.module.door.beans;

/**
 * 申请钥匙：小区
 */
public class AeraInfo {
    private String uid;
    private String project_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
}
