/*
 * Holds one notice as Gson fills it from the server's JSON. Only the publication date can be
 * changed after parsing; every other field is read through its getter.
 */
package com.rensafen.o2o.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 公告：首页最新公告与公告详情（notice : {"NoticeID":180401,"PublicDate":"2017-11-13"}）
 */
public class NoticeBean {
    /**
     * Gson reads this field from either "id" or "NoticeID", so JSON written in either key style
     * fills it; publicDate accepts "publicDate" or "PublicDate" the same way.
     */
    @SerializedName(value = "id", alternate = "NoticeID")
    private int id;
    private String infoType;
    private String link;
    @SerializedName(value = "publicDate", alternate = "PublicDate")
    private String publicDate;
    private int skipType;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getLink() {
        return link;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public void setPublicDate(String publicDate) {
        this.publicDate = publicDate;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getTitle() {
        return title;
    }
}
