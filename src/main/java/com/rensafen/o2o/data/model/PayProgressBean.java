/*
 * Holds one payment's progress: a status code, final price, display type and name, and two long
 * time values read through plain accessors.
 */
package com.rensafen.o2o.data.model;

public class PayProgressBean {
    /**
     * status : 60000
     * finalPrice : 0.01
     * sendDateLong : 1495805556000
     * showType : 物业费
     * showName :
     * successDateLong : 1495805578000
     */

    private int status;
    /**
     * A double, so the sample value 0.01 is not exact in binary; round before display.
     */
    private double finalPrice;
    /**
     * A long because values like 1495805556000 exceed the int maximum of 2147483647.
     */
    private long sendDateLong;
    private String showType;
    private String showName;
    /**
     * Same long form as sendDateLong; it reads 0 when never set.
     */
    private long successDateLong;

    public long getSendDateLong() {
        return sendDateLong;
    }

    public void setSendDateLong(long sendDateLong) {
        this.sendDateLong = sendDateLong;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public long getSuccessDateLong() {
        return successDateLong;
    }

    public void setSuccessDateLong(long successDateLong) {
        this.successDateLong = successDateLong;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
