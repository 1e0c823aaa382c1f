/*
 * Base SDK exception that carries a string code and an error category alongside the usual message
 * and cause; the network, refusal and login-expiry exceptions extend it.
 */
package com.symetor.sdk;

public class SdkException extends Exception {

    /**
     * Starts empty and is set only by the three-argument constructor or by setCode, so the other
     * constructors leave it as the empty string.
     */
    private String code = "";
    /**
     * Stays TRANS_EXCEPTION unless setErrorType is called, as onShutDown does for timeouts.
     */
    private ErrorType errorType = ErrorType.TRANS_EXCEPTION;

    public enum ErrorType {
        // 连接超时
        CONNECTION_TIMEOUT,
        // 报文解析
        PARSE_ERROR,
        // 交易执行异常
        TRANS_EXCEPTION
    }

    public SdkException() {
        super();
    }

    public SdkException(String detailMessage) {
        super(detailMessage);
    }

    public SdkException(String code, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.code = code;
    }

    public SdkException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

}
