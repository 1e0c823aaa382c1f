/*
 * Collects one request's result: the URL is fixed when built, and status, body and headers are
 * filled in afterwards.
 */
package cn.jiguang.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次HTTP请求的结果：状态码、响应体和响应头
 */
public class HttpResponse {

    private final String url;
    private int statusCode;
    private String responseBody;
    private final Map<String, String> headers = new HashMap<>();

    public HttpResponse(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * A header set twice under the same name keeps only the last value.
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
