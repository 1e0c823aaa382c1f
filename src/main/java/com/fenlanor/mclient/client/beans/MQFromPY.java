/*
 * Carries an incoming message whose public fields use one-letter keys. The named accessors map
 * those keys to readable names: for example, getMySip and setMySip use p, getSip and setSip use s,
 * and getComm uses c. No field is given a default, so each value stays null until it is set.
 */
package com.fenlanor.mclient.client.beans;

public class MQFromPY {
    public String g;         //  小区Guid
    public String t;         //  时间戳
    public String s;         //  SIP自己的呼叫号码
    public String u;         //  小区图片
    public String n;         // 小区名字
    public String c;         //      收费大厅
    public String p;         //  我的SIP呼叫号码


    public String getComm() {
        return c;
    }

    public String getGuid() {
        return g;
    }

    public String getMySip() {
        return p;
    }

    public String getName() {
        return n;
    }

    public String getSip() {
        return s;
    }

    public String getTimestamp() {
        return t;
    }

    public String getUrl() {
        return u;
    }

    /**
     * Writes c, the same field getComm reads.
     */
    public void setComml(String comm) {
        this.c = comm;
    }

    public void setGuid(String guid) {
        this.g = guid;
    }

    public void setMySip(String mySip) {
        this.p = mySip;
    }

    public void setName(String name) {
        this.n = name;
    }

    public void setSip(String sip) {
        this.s = sip;
    }

    public void setTimestamp(String timestamp) {
        this.t = timestamp;
    }

    public void setUrl(String url) {
        this.u = url;
    }

    /**
     * Prints the raw one-letter keys in declaration order rather than the accessor names. Unset
     * fields appear as 'null'.
     */
    @Override
    public String toString() {
        return "MQFromPY{" +
                "g='" + g + '\'' +
                ", t='" + t + '\'' +
                ", s='" + s + '\'' +
                ", u='" + u + '\'' +
                ", n='" + n + '\'' +
                ", c='" + c + '\'' +
                ", p='" + p + '\'' +
                '}';
    }
}
