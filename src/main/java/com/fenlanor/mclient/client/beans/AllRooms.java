/*
 * Holds a list of RoomInfo; getData returns that list itself.
 */
package com.fenlanor.mclient.client.beans;

import java.util.List;

/**
 * One page of the user's rooms.
 */
public class AllRooms {
    public List<RoomInfo> data;

    public List<RoomInfo> getData() {
        return data;
    }
}
