/*
 * Building item of the key application flow: ApplyKeyCityActivity fetches rooms by its uid and
 * lists it by building_name.
 */
package com.rensafen.o2o.ui.module.door.beans;

/**
 * 申请钥匙：楼栋
 */
public class BuildingInfo {
    private String uid;
    private String building_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }
}
