/*
 * Public fields with getters; data holds raw text, so its contents must be parsed again into their
 * own type.
 */
package com.fenlanor.mclient.client.beans;

/**
 * Envelope of every door-cloud reply; data keeps the JSON text of its value.
 */
public class OkHttpResult {
    public int code;
    public String msg;
    public String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
