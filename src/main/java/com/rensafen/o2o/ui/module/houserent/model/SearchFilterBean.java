/*
 * Holds the option lists for search filters, plus a type string, and carries data only.
 * rentsaleArea is the only list of IdNameBean; every other filter category is a list of
 * NameValueBean pairs.
 */
package com.rensafen.o2o.ui.module.houserent.model;

import java.util.List;

public class SearchFilterBean {

    public String type;
    public List<IdNameBean> rentsaleArea;
    public List<NameValueBean> price;
    public List<NameValueBean> houseType;
    public List<NameValueBean> sortParam;
    public List<NameValueBean> buildingArea;
    public List<NameValueBean> buildingType;
    public List<NameValueBean> orientation;
    public List<NameValueBean> currentfloor;
    public List<NameValueBean> decoration;
    public List<NameValueBean> houseProperty;
    public List<NameValueBean> houseStructure;
    public List<NameValueBean> isTwoYear;
}
