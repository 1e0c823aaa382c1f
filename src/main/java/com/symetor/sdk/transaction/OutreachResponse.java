/*
 * Turns a raw bank response into a typed result for an OutreachRequest. It takes the encryptjson
 * field, decrypts it through the SDK security library, passes the text to the request's saveMTTC
 * and decides success from several flag fields. Failures become LoginExpiredException for the
 * login and environment error codes, or SdkException otherwise. Successful or non-JSON text goes
 * on to parseResult together with the content type. The request held in mRequest must be an
 * OutreachRequest for the cast to succeed.
 */
package com.symetor.sdk.transaction;

import android.text.TextUtils;

import com.symetor.sdk.SdkException;
import com.symetor.sdk.SdkManager;
import com.symetor.sdk.core.LoginExpiredException;
import com.symetor.sdk.core.NormalResponseParser;
import com.symetor.sdk.core.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OutreachResponse extends NormalResponseParser {
    private static final String TAG = OutreachResponse.class.getSimpleName();

    /**
     * If the body is not JSON or lacks encryptjson, the error is only logged and the whole body is
     * decrypted instead.
     */
    @Override
    public <T> T parseNormal(MbsResult mbsResult) throws SdkException {
        String res = mbsResult.getStrContent();
        //这里先取出encryptjson里的值，再去解密
        try {
            JSONObject json = new JSONObject(res);
            res = json.getString("encryptjson");
        } catch (JSONException e) {
            SdkLog.errorWithCause(TAG, "获取响应密文失败", e);
        }
        SdkLog.debug(TAG, "报文密文:[" + res + "]");

        if (res != null && res.length() > 0) {
            try {
                res = SdkManager.getInstance().getSafeLib().decrypt(res);
                SdkLog.debug(TAG, "报文明文:[" + res + "]");
            } catch (Exception e) {
                throw new SdkException("报文解密失败", e);
            }

            // When decryption yields nothing, this falls back to the undecrypted body, not to the
            // encryptjson value.
            if (TextUtils.isEmpty(res)) {
                SdkLog.debug(TAG, "解密后报文明文为空，用原始报文.");
                res = mbsResult.getStrContent();
            }
        }

        ((OutreachRequest) mRequest).saveMTTC(res);

        // Flags are read in order, and later ones can change the outcome. SUCCESS counts as
        // success when true or when it is "Y", "N" or "U". Any SUCCESS_B counts. "status" then
        // resets the result to its own boolean, and STATUS "0" or y/Y sets it again. Example:
        // {"SUCCESS":"N"} passes.
        try {
            JSONObject json = new JSONObject(res);
            boolean success = false;
            if (json.has("SUCCESS")) {
                success = json.optBoolean("SUCCESS", false);
                String success_str = json.optString("SUCCESS", "");
                if (!TextUtils.isEmpty(success_str) && ("Y".equals(success_str) || "N".equals(success_str) || "U".equals(success_str))) {
                    success = true;
                }
            }
            if (json.has("SUCCESS_B")) {
                success = true;
            }
            if (json.has("status")) {
                success = json.optBoolean("status", false);
            }
            if (json.has("STATUS")) {
                String status_str = json.optString("STATUS", "");
                if (!TextUtils.isEmpty(status_str) && ("0".equals(status_str) || "Y".equals(status_str.toUpperCase()))) {
                    success = true;
                }
            }
            if (!success) {

                String error_code = json.optString("ERRORCODE");
                String error_msg = json.optString("ERRORMSG");
                StringBuilder sb = new StringBuilder();
                sb.append(error_code);
                sb.append("\n");
                sb.append(error_msg);

                if ("0130Z1108006".equals(error_code) || "0130Z1108007".equals(error_code)) {//登录过期或错误
                    throw new LoginExpiredException("701", sb.toString(), null);
                }
                if ("0130Z1108912".equals(error_code)) {//环境不一致
                    throw new LoginExpiredException("702", sb.toString(), null);
                } else {
                    // Other failures use the code "<txcode>.<ERRORCODE>", so SJSW01 with E1 gives
                    // "SJSW01.E1", and ERRORMSG becomes the message.
                    String code = String.format("%s.%s", mTxcode, error_code);
                    String message = String.format("%s", error_msg);
                    throw new SdkException(code, message, null);
                }
            }
        } catch (SdkException e) {
            throw e;
        } catch (JSONException e) {
            // Text that is not JSON skips the success check and still goes on to parseResult.
            SdkLog.errorWithCause(TAG, "=========="
                    + "JSON解析异常 ，继续后续gson解析" + "========", e);
        }//错误要抛出，JSON解析报错，继续往下。。。


        try {
            return parseResult(res, mbsResult.getContentType());
        } catch (Throwable t) {
            String message = String.format("交易%s无法创建Response对象", TextUtils.isEmpty(mTxcode) ? "" : mTxcode);
            SdkException exception = new SdkException(message);
            SdkLog.debugWithCause(TAG, "=========="
                    + "创建Response对象失败" + "========", t);
            // The exception code is set to the bare transaction code, and the underlying cause is
            // only logged.
            exception.setCode(mTxcode);
            throw exception;

        }
    }


}
