/*
 * Runtime exception for API failures that carries a numeric code; when built from a code, its
 * message is the user-facing text looked up for that code.
 */
package com.rensafen.o2o.data.net;

public class ApiException extends RuntimeException {

    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int code = 0;

    public ApiException(String message) {
        super(message);
    }

    /**
     * 构建异常
     *
     * @param errorCode for example: 100
     */
    public ApiException(int errorCode) {
        // The lookup must happen inside the this(...) call, which has to come first, so it is a
        // static method; for example, 102 gives the wrong-password text.
        this(getApiExceptionMessage(errorCode));
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }

    /**
     * 根据错误码转换为显示给用户的错误信息
     *
     * @param code for example: 100
     * @return 错误信息
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case 102:
                message = "密码错误";
                break;
            case 100:
                message = "该用户不存在";
                break;
            // Every other code, including 0 and negatives, gets the generic unknown-error text.
            default:
                message = "未知错误";
        }
        return message;
    }

}
