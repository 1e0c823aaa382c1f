/*
 * Base for response objects that parse themselves. parseResult stores the transaction code and
 * request in transient fields, which Gson skips, then hands off to the subclass's parseNormal. The
 * two-argument form has Gson build a new instance of the runtime subclass from the JSON body.
 */
package com.symetor.sdk.core;

import com.google.gson.Gson;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;
import com.symetor.sdk.transaction.MbsResult;

/**
 * 响应解析基类：子类实现parseNormal，报文按JSON解析为子类对象
 */
public abstract class ResponseParser {

    protected transient String mTxcode;

    protected transient Request2 mRequest;

    public abstract <T> T parseNormal(MbsResult result) throws SdkException;

    public <T> T parseResult(MbsResult result, Request2 request, String txCode, ResultListener listener) throws SdkException {
        mTxcode = txCode;
        mRequest = request;
        return parseNormal(result);
    }

    @SuppressWarnings("unchecked")
    public <T> T parseResult(String body, String contentType) {
        Logger.debug("parse " + contentType + " as " + getClass().getName());
        return (T) new Gson().fromJson(body, getClass());
    }
}
