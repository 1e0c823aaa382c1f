/*
 * Holds the details needed to place one call: the peer's SIP number, the user's own SIP number, a
 * token, and a community image, name and hall label. All six values are mutable Strings. They can
 * be filled in bulk through the full constructor or one by one through setters.
 */
package com.fenlanor.mclient.client.beans;

public class CallUpInfo {

    private String callSip; //呼叫的对方
    private String imgUrl; //小区图片
    private String guid; //我的视频通话token
    private String mySip; //我的sip
    private String community; //收费大厅
    private String name;//小区名字


    /**
     * Leaves every field null, so callers must set each value before reading it.
     */
    public CallUpInfo() {
    }

    /**
     * Takes its arguments in field order: callSip, imgUrl, guid, mySip, community, name. All six
     * are Strings, so swapped arguments still compile.
     */
    public CallUpInfo(String callSip, String imgUrl, String guid, String mySip, String community, String name) {
        this.callSip = callSip;
        this.imgUrl = imgUrl;
        this.guid = guid;
        this.mySip = mySip;
        this.community = community;
        this.name = name;
    }

    public String getCallSip() {
        return callSip;
    }

    public String getCommunity() {
        return community;
    }

    public String getGuid() {
        return guid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMySip() {
        return mySip;
    }

    public String getName() {
        return name;
    }

    public void setCallSip(String callSip) {
        this.callSip = callSip;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMySip(String mySip) {
        this.mySip = mySip;
    }

    public void setName(String name) {
        this.name = name;
    }
}
