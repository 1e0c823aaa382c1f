/*
 * Network failure carrying a code; ResultListener.onRefused drops it in production.
 */
package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

public class NetworkException extends SdkException {

    public NetworkException(String code, String message, Throwable exception) {
        super(code, message, exception);
    }
}
