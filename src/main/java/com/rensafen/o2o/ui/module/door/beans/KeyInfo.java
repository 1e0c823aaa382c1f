/*
 * Holds one door key: its guid, gate and project names, an int is_expired flag and a boolean open
 * state, all changeable through setters. Serializable lets a KeyInfo be put into an Intent extra
 * or Bundle and read back on another screen.
 */
package com.rensafen.o2o.ui.module.door.beans;

import java.io.Serializable;

/**
 * 门禁钥匙
 */
public class KeyInfo implements Serializable {
    private String guid;
    private String gate_name;
    private String project_name;
    private int is_expired;
    private boolean open;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGate_name() {
        return gate_name;
    }

    public void setGate_name(String gate_name) {
        this.gate_name = gate_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
