/*
 * Carries a reply made of a code and a timestamp. The constructor, getTimestamp and setTimestamp
 * all read or write the one-letter field t.
 */
package com.fenlanor.mclient.client.beans;

public class MQBackPY {
    public String code;
    public String t;

    public MQBackPY() {
    }

    public MQBackPY(String code, String timestamp) {
        this.code = code;
        this.t = timestamp;
    }

    public String getCode() {
        return code;
    }

    public String getTimestamp() {
        return t;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTimestamp(String timestamp) {
        this.t = timestamp;
    }
}
