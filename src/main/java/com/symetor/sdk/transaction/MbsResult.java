/*
 * Raw outcome of one HTTP exchange: status code, body text and the server's Content-Type. The json
 * flag, fixed at construction, only picks a fallback type, application/json or text/plain.
 * getContentType returns that fallback when no header was stored, so a JSON result with a null
 * Content-Type reports application/json.
 */
package com.symetor.sdk.transaction;

/**
 * 一次请求的原始结果：状态码、报文内容和报文类型
 */
public class MbsResult {

    private final boolean json;
    private int statusCode;
    private String strContent;
    private String contentType;

    /**
     * @param json 报文是否为JSON
     */
    public MbsResult(boolean json) {
        this.json = json;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getResponseCode() {
        return statusCode;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getResponseType() {
        return json ? "application/json" : "text/plain";
    }

    /**
     * 服务端声明的Content-Type，未声明时同getResponseType()
     */
    public String getContentType() {
        return contentType != null ? contentType : getResponseType();
    }
}
