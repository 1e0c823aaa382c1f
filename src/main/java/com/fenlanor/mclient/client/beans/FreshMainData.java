/*
 * Bundles one refresh payload: a String array, a single String, a RoomInfo and an int. Each is a
 * public field with matching accessors.
 */
package com.fenlanor.mclient.client.beans;

public class FreshMainData {
    public String[] all;
    public String normal;
    public RoomInfo room;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    public int set_face;

    public String[] getAll() {
        return all;
    }

    public String getNormal() {
        return normal;
    }

    public RoomInfo getRoom() {
        return room;
    }

    public int getSet_face() {
        return set_face;
    }

    public void setAll(String[] all) {
        this.all = all;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setRoom(RoomInfo room) {
        this.room = room;
    }

    public void setSet_face(int set_face) {
        this.set_face = set_face;
    }
}
