/*
 * Gives result types JSON round-tripping through Gson, using each instance's runtime class as the
 * parse target.
 */
package com.symetor.sdk.core;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;
import com.symetor.sdk.transaction.MbsResult;
import com.google.gson.Gson;

import java.io.InputStream;

public abstract class BaseResult {

    @SuppressWarnings("unchecked")
    public <T> T parseResult(String jsonStr) throws SdkException {
        Gson gson = new Gson();
        // Parses into the runtime class of this instance, so call it on an instance of the wanted
        // subclass; if T differs, the unchecked cast fails at the call site.
        return (T) gson.fromJson(jsonStr, this.getClass());
    }

    public <T> T parseResult(String jsonStr, InputStream is) throws SdkException {
        try {
            // The stream is closed before parsing, and a close failure is only logged, so parsing
            // still goes ahead.
            is.close();
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return parseResult(jsonStr);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

    public <T> T parseResult(MbsResult mbsResult, Request2 request, String jsonStr, ResultListener
            listener) throws SdkException {
        // The base version always returns null.
        return null;
    }
}
