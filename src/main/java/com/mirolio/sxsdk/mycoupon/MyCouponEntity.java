/*
 * Holds one coupon's fields as Strings for MyCouponAdapter, which shows the title, money,
 * couponCode and date. money is kept as text and the adapter adds 元 after it; nothing parses or
 * checks these values.
 */
package com.mirolio.sxsdk.mycoupon;

public class MyCouponEntity {
    private String title, couponCode, date, money, status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
