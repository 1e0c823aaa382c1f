/*
 * Refusal carrying a code; onRefused forwards it only when AppConfig.useSafeLibFinish is set.
 */
package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

public class RefusedException extends SdkException {

    public RefusedException(String code, String message, Throwable exception) {
        super(code, message, exception);
    }
}
