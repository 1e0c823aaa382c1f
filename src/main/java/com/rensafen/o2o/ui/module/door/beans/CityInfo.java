/*
 * Region item at the top of the key application flow. It is Serializable so it can arrive inside
 * the local_data extra; its int region_id is passed to getAreas and region_name labels the row.
 */
package com.rensafen.o2o.ui.module.door.beans;

import java.io.Serializable;

/**
 * 申请钥匙：区域
 */
public class CityInfo implements Serializable {
    public String region_id_temp;
    private int region_id;
    private String region_name;

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
