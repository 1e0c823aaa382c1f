/*
 * Generic envelope of a response: code and msg report the outcome, and data holds the payload that
 * Gson parses into T.
 */
package com.rensafen.o2o.data.net.model;

/**
 * 接口返回的外层：code、msg 和 data
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
