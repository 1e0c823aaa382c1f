/*
 * encryptByte returns 16 IV bytes followed by the ciphertext, and decryptByte reads that same
 * layout back, so the two work only as a pair. bytesToHex turns bytes into lowercase hex.
 */
package com.mirolio.sxsdk.dncry;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a random IV ahead of the ciphertext, keyed by the MD5 of {@link #KEY}: the
 * setting that the host gives, shared with its SX server. No key, no encryption.
 */
public class AESEDncryption {
    /**
     * Static and read again on every call, so a change affects all instances from then on.
     */
    public static String KEY = "";

    private static SecretKeySpec key() throws Exception {
        if (KEY == null || KEY.length() == 0) {
            throw new IllegalStateException("no message key set");
        }
        // MD5 yields 16 bytes, which makes this an AES-128 key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8")), "AES");
    }

    public byte[] encryptByte(String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on each call, so the same text encrypts differently every time.
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = c.doFinal(plain.getBytes("UTF-8"));
        // copyOf pads the IV to the full length and arraycopy then writes the ciphertext after it;
        // for example, 20 bytes of text pad to 32, giving 48 bytes out.
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public String decryptByte(byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, 16));
        // Input shorter than 16 bytes does not fit these offsets and throws.
        return new String(c.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; for example, -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
