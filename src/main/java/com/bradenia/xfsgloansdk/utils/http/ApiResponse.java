/*
 * Envelope for each parsed API reply: status code, message and payload.
 */
package com.bradenia.xfsgloansdk.utils.http;

/**
 * api响应数据类
 */

public class ApiResponse<T> {

    public int code;
    public String message;
    public T data;
}
