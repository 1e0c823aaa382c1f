/*
 * Read-only holder for the starting data of a rent or sale form: the current community's id and
 * name, the contact's name and mobile, and the communities to pick from. The list reuses
 * IndexBean.CommunitysBean for its entries.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 房屋出租/出售申请的初始数据：小区与联系人
 */
public class HouseRentBean {
    private int cid;
    private List<IndexBean.CommunitysBean> communityList;
    private String communityName;
    private String mobile;
    private String name;

    public int getCid() {
        return cid;
    }

    public List<IndexBean.CommunitysBean> getCommunityList() {
        return communityList;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
