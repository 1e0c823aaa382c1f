/*
 * Holds one unpaid month of property fees and a checked flag. The flag starts false unless the
 * JSON carries it, and setChecked lets a selection screen mark months.
 */
package com.rensafen.o2o.data.model;

/**
 * 未缴物业费账单（按月）
 */
public class PropertyNoPayItemBean {
    private String date;
    private double noPayMoney;
    private boolean checked;

    public String getDate() {
        return date;
    }

    public double getNoPayMoney() {
        return noPayMoney;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
