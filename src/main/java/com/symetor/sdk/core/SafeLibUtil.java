/*
 * Wraps the SDK's shared safe library for string encryption and decryption, screening out empty
 * input and returning the input unchanged when decryption fails.
 */
package com.symetor.sdk.core;

import android.text.TextUtils;

import com.symetor.sdk.SdkManager;

public class SafeLibUtil {

    public static String safeEncrypt(String plainText) {
        // Null or empty input returns null without calling the library.
        if (!TextUtils.isEmpty(plainText)) {
            return SdkManager.getInstance().getSafeLib().encrypt(plainText);
        }
        return null;
    }

    public static String safeDecrypt(String encryptedText) {
        if (TextUtils.isEmpty(encryptedText)) {
            // Null stays null and "" stays "", unchanged.
            return encryptedText;
        }

        String decryptedText;
        try {
            decryptedText = SdkManager.getInstance().getSafeLib().decrypt(encryptedText);
        } catch (Exception e) {
            // Any exception returns the input unchanged, so callers cannot tell an untouched
            // ciphertext from a failed decryption.
            return encryptedText;
        }

        return !TextUtils.isEmpty(decryptedText) ? decryptedText : encryptedText;
    }

    public static String safeDecryptAlt(String encryptedText) {
        if (TextUtils.isEmpty(encryptedText)) {
            return encryptedText;
        }

        String decryptedText;
        try {
            // Follows the same fallback rules as safeDecrypt, but goes through the library's
            // decryptAlt.
            decryptedText = SdkManager.getInstance().getSafeLib().decryptAlt(encryptedText);
        } catch (Exception e) {
            return encryptedText;
        }

        return !TextUtils.isEmpty(decryptedText) ? decryptedText : encryptedText;
    }
}
