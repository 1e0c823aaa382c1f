/*
 * Plain holder for one selectable room in a key application. It keeps an id, a display name and a
 * room number as strings, with plain getters and setters. No field is validated or defaulted, so
 * any of them may be null.
 */
package com.rensafen.o2o.ui.module.door.beans;

/**
 * 申请钥匙：房间
 */
public class RoomsInfo {
    private String uid;
    private String room_name;
    private String room_number;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }
}
