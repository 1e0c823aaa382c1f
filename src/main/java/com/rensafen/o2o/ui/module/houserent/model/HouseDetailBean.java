package com.rensafen.o2o.ui.module.houserent.model;

import java.util.List;

/**
 * Detail response: the house, its images, a list of similar houses and a type value.
 */
public class HouseDetailBean {

    public HouseDetail data;
    public List<Banner> banner;
    public int type;
    public String urlPrefix;
    public List<HouseSimple> houseList; // 最新出售/出租

    public class HouseDetail {
        public int id;// 房屋id
        public String title;// 房屋标题
        public String cellName;// 楼盘名称
        public String fullHouseType;// 房间和几室几厅
        public String orientation;// 方位
        /**
         * Here buildingArea is a double, unlike the String in the list beans.
         */
        public double buildingArea;// 建筑面积
        public String insideArea;// 套内面积
        public String fullFloor;// 所在楼层
        public String buildingType;// 总楼层，如高层
        public double price;// 价格（租金或总价
        public double unitPrice;// 单价
        public String periodInt;// 付款周期（出租房有）
        public String isTwoYear;// 购房顺序（出售房有）
        public String decoration;// 装修
        public String houseProperty;// 住宅类型
        public String houseStructure;// 产权
        public String gps;// 坐标
        public String headImg;// 录入人头像
        public String counselorName;// 录入人姓名
        public String counselorPhone;// 录入人电话
        public String openHome;// 开放日期
        public String openHomeStartTime;// 开放开始时间
        public String openHomeEndTime;// 开放结束时间
        public String releaseDate;// 发布时间
        public String remark;// 补充说明
        public String areaName;
    }

    public class Banner {
        public String url;
    }

    public class HouseSimple {
        public int id;// 房屋id
        public String img;// 房屋主图
        public String fullHouseType;// 房间和几室几厅
        public String orientation;// 方位
        public String buildingArea;// 建筑面积
        public double price;// 价格（租金或总价
        public double unitPrice;// 单价
    }
}
