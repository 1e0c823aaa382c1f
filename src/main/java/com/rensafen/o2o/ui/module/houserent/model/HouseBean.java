/*
 * Plain holder for one house listing's fields: id, image, title, area, orientation, prices and
 * house type.
 */
package com.rensafen.o2o.ui.module.houserent.model;

public class HouseBean {

    public int id;
    public String img;
    public String title;
    public String cellName;// 楼盘名称
    public String buildingArea;// 建面
    public String orientation;// 朝向
    public double price;// 价格
    public double unitPrice;
    public String fullHouseType;// 房间类型
}
