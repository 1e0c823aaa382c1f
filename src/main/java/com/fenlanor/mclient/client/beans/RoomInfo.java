/*
 * Describes one room binding: building, project and room names, a uid, several ur_-prefixed
 * settings held as Strings, two int codes and a list of project managers. Every field is public
 * and also reachable through accessors whose names keep the snake_case form.
 */
package com.fenlanor.mclient.client.beans;

import java.util.List;

public class RoomInfo {
    public String building_name;
    /**
     * An int that reads 0 when unset. The ur_expired field below is a separate String, and no code
     * here derives one from the other.
     */
    public int is_expired;
    /**
     * Null until set. getProject_manager hands back this same list reference, so changes made
     * through it show up in this object.
     */
    public List<ProjectManager> project_manager;
    public String project_name;
    public String room_name;
    /**
     * A primitive int code that defaults to 0; no code here interprets its values.
     */
    public int type;
    public String uid;
    /**
     * These ur_ settings stay raw Strings, so any flag in them is compared as text, not parsed
     * here.
     */
    public String ur_default_room;
    public String ur_dnd;
    public String ur_expired;
    public String ur_identity;
    public String ur_identity_txt;
    public String ur_transfer_phone;

    public String getBuilding_name() {
        return building_name;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public List<ProjectManager> getProject_manager() {
        return project_manager;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUr_default_room() {
        return ur_default_room;
    }

    public String getUr_dnd() {
        return ur_dnd;
    }

    public String getUr_expired() {
        return ur_expired;
    }

    public String getUr_identity() {
        return ur_identity;
    }

    public String getUr_identity_txt() {
        return ur_identity_txt;
    }

    public String getUr_transfer_phone() {
        return ur_transfer_phone;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public void setProject_manager(List<ProjectManager> project_manager) {
        this.project_manager = project_manager;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUr_default_room(String ur_default_room) {
        this.ur_default_room = ur_default_room;
    }

    public void setUr_dnd(String ur_dnd) {
        this.ur_dnd = ur_dnd;
    }

    public void setUr_expired(String ur_expired) {
        this.ur_expired = ur_expired;
    }

    public void setUr_identity(String ur_identity) {
        this.ur_identity = ur_identity;
    }

    public void setUr_identity_txt(String ur_identity_txt) {
        this.ur_identity_txt = ur_identity_txt;
    }

    public void setUr_transfer_phone(String ur_transfer_phone) {
        this.ur_transfer_phone = ur_transfer_phone;
    }
}
