/*
 * Turns a raw MbsResult into a typed response. Login-expired codes are rejected first, and then
 * the body is parsed by the inherited parseResult.
 */
package com.symetor.sdk.core;

import android.text.TextUtils;

import com.symetor.sdk.SdkException;
import com.symetor.sdk.transaction.MbsResult;

public class NormalResponseParser extends ResponseParser {

    @Override
    public <T> T parseNormal(MbsResult result) throws SdkException {
        int rsponseCode = result.getResponseCode();
        // Both 701 and 702 throw before the body is read, with the numeric code passed as text.
        if (rsponseCode == 701) {
            throw new LoginExpiredException(String.valueOf(rsponseCode), "请重新登陆", null);
        } else if (rsponseCode == 702) {
            throw new LoginExpiredException(String.valueOf(rsponseCode), "请重新登陆", null);
        }
        //解析报文
        String body = result.getStrContent();
        try {
            T response = parseResult(body, result.getResponseType());
            return response;
        } catch (Throwable e) {
            throw new SdkException(String.format("交易%s无法创建Response对象", TextUtils.isEmpty(mTxcode) ? "" : mTxcode));
        }
    }

}
