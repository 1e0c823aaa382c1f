/*
 * Describes one goods listing with image, id, price, title, icon names, a count and extra title
 * lines, exposed through plain getters and setters.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

public class GoodsItem {
    /**
     * imgUrl : https://img.alicdn.com/bao/uploaded/i2/2025011508/O1CN017gbH3e21ntPmiFf5u_!!0-item_pic.jpg
     * numIid : 626416630305
     * price : 0.8
     * title : 【礼包5月-12月】-哲普图片 [5月1日品牌日：9:00-23:00设门槛.免费领！]
     * limitIcon : icon-30-20.png
     * outNum : 1
     * exTitle : ["5月1日品牌日：9:00-23:00设门槛，免费领！","正常销售"]
     * typeIcon : icon-tkff-20.png
     */

    private String imgUrl;
    /**
     * A long because ids like 626416630305 exceed the int maximum of 2147483647; narrowing it to
     * int would corrupt them.
     */
    private long numIid;
    /**
     * A double, so prices such as 0.8 are not exact in binary; round before display or totals.
     */
    private double price;
    private String title;
    private String limitIcon;
    /**
     * Plain int count with no range check; it reads 0 when never set.
     */
    private int outNum;
    private String typeIcon;
    /**
     * Declared as a list of strings.
     */
    private List<String> exTitle;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getNumIid() {
        return numIid;
    }

    public void setNumIid(long numIid) {
        this.numIid = numIid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getLimitIcon() {
        return limitIcon;
    }

    public void setLimitIcon(String limitIcon) {
        this.limitIcon = limitIcon;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits change this item; it is null if
     * never set.
     */
    public List<String> getExTitle() {
        return exTitle;
    }

    public void setExTitle(List<String> exTitle) {
        this.exTitle = exTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
