/*
 * Read-only holder for one loan-list entry. With no setters and no constructor arguments, its
 * fields are filled only by code that writes private fields directly, such as a JSON parser;
 * otherwise they keep their defaults.
 */
package com.rensafen.o2o.data.model;

/**
 * 我的借款列表项
 */
public class BorrowBean {
    private int aid;
    private String assessMoney;
    private String assessTerm;
    private long createDateLong;
    private String money;
    /**
     * The numeric status and its display text, statusName, arrive side by side, and no mapping
     * between them lives here.
     */
    private int status;
    private String statusName;
    private String term;

    public int getAid() {
        return aid;
    }

    public String getAssessMoney() {
        return assessMoney;
    }

    public String getAssessTerm() {
        return assessTerm;
    }

    public long getCreateDateLong() {
        return createDateLong;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTerm() {
        return term;
    }
}
