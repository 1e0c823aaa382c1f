/*
 * Computes an HMAC-SHA1 of value under key, taking both as UTF-8 bytes, and returns the 20-byte
 * digest as Base64 text. Any exception along the way yields a fixed error string instead of a
 * signature.
 */
package com.rensafen.o2o.ui.module.serve;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHAUtil {
    public static String hmac_sha1(String key, String value) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            //将HMAC-SHA1结果用Base64编码成字符串
            String result = Base64.encodeToString(rawHmac, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            // Callers receive this fixed text, never null, when key or value cannot be processed.
            return "报错了";
        }
    }
}
