/*
 * Wraps and unwraps gateway messages with one shared AESEDncryption. encrypt builds a request body
 * from JSON text and a service id, and decrypt turns a reply object back into JSON text. The
 * timeout value it can return is not JSON, so callers compare the result with TIMEOUT before they
 * parse it.
 */
package com.mirolio.sxsdk.dncry;

import android.util.Base64;

import com.mirolio.sxsdk.utils.Logs;

import org.json.JSONObject;

/**
 * The SX message envelope. A request goes as {"commonId":id,"msg":base64(AES(json))}; a reply comes
 * as {"msg":base64(AES(json))}, or {"retcode":"888888"} when the session has timed out, which
 * decrypt hands on as "888888".
 */
public class UXUNMSGEncrypt {
    public static final String TIMEOUT = "888888";
    private static final UXUNMSGEncrypt instance = new UXUNMSGEncrypt();
    private final AESEDncryption aes = new AESEDncryption();

    public static UXUNMSGEncrypt getInstance() {
        return instance;
    }

    /** The request body; "" when it can't be encrypted (no key). */
    public String encrypt(String json, int commonId) {
        try {
            JSONObject body = new JSONObject();
            body.put("commonId", commonId);
            // NO_WRAP keeps the Base64 on one line, with no newlines inside the JSON string.
            body.put("msg", Base64.encodeToString(aes.encryptByte(json), Base64.NO_WRAP));
            return body.toString();
        } catch (Exception e) {
            Logs.i("my", "报文加密失败:" + e);
            return "";
        }
    }

    /** The reply's plain JSON, or "888888" when the session has timed out. */
    public String decrypt(JSONObject reply) throws Exception {
        // optString gives "" when retcode is absent, so a normal reply goes on to decryption.
        if (TIMEOUT.equals(reply.optString("retcode"))) {
            return TIMEOUT;
        }
        // getString throws when "msg" is missing, and that exception goes to the caller.
        return aes.decryptByte(Base64.decode(reply.getString("msg"), Base64.NO_WRAP));
    }
}
