/*
 * Collects one choice at each level of the key application picker: region, community, building and
 * room. Each setter only replaces its own field, so a level left unset stays null. Changing a
 * higher level does not clear the deeper ones.
 */
package com.rensafen.o2o.ui.module.door.beans;

/**
 * 申请钥匙：已选的区域、小区、楼栋、房间
 */
public class SelectedInfo {
    private CityInfo city;
    private AeraInfo aera;
    private BuildingInfo building;
    private RoomsInfo rooms;

    public CityInfo getCity() {
        return city;
    }

    public void setCity(CityInfo city) {
        this.city = city;
    }

    public AeraInfo getAera() {
        return aera;
    }

    public void setAera(AeraInfo aera) {
        this.aera = aera;
    }

    public BuildingInfo getBuilding() {
        return building;
    }

    public void setBuilding(BuildingInfo building) {
        this.building = building;
    }

    public RoomsInfo getRooms() {
        return rooms;
    }

    public void setRooms(RoomsInfo rooms) {
        this.rooms = rooms;
    }
}
