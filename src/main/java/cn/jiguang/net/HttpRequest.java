/*
 * Holds the settings of one HTTP request; here only the URL can be changed, and callers read the
 * rest through getters.
 */
package cn.jiguang.net;

import java.util.Map;

/**
 * 一次HTTP请求的地址、请求头、超时和请求体
 */
public class HttpRequest {

    private String url;
    private Map<String, String> headers;
    /**
     * Both timeouts start at -1 and the body starts null; getHeaders returns the stored map
     * itself, so it may be null.
     */
    private int connectTimeout = -1;
    private int readTimeout = -1;
    private byte[] body;
    private boolean readResponse = true;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean shouldReadResponse() {
        return readResponse;
    }
}
