/*
 * Signals an expired login; NormalResponseParser throws it when the response code is 701 or 702.
 */
package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

public class LoginExpiredException extends SdkException {
    private static final long serialVersionUID = 1721212524382752075L;

    public LoginExpiredException(String code, String message, Throwable exception) {
        super(code, message, exception);
    }
}
