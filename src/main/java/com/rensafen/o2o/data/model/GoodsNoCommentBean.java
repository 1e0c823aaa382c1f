/*
 * Read-only holder for one purchased item still awaiting a review: title, image, standard, count,
 * unit price, finalPrice, and the creation time as a long.
 */
package com.rensafen.o2o.data.model;

/**
 * 待评价的商品
 */
public class GoodsNoCommentBean {
    private long creatDateLong;
    /**
     * finalPrice is stored as given, not computed from price and number.
     */
    private double finalPrice;
    private int id;
    private String imgUrl;
    private int number;
    private double price;
    private String standard;
    private String title;

    public long getCreatDateLong() {
        return creatDateLong;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    public String getStandard() {
        return standard;
    }

    public String getTitle() {
        return title;
    }
}
