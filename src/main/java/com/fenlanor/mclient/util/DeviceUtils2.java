/*
 * Static helpers that report the device model and whether an active network is connected, and that
 * turn a Base64 door QR text into plain text by AES decryption with the key in QR_KEY.
 */
package com.fenlanor.mclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.fenlanor.mclient.client.utils.UtilsLib;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device name, network state and the door QR code's decoding.
 */
public class DeviceUtils2 {

    /**
     * The door vendor's AES key of the door QR codes; it is not in the SDK. Without it no QR code is read.
     */
    public static String QR_KEY;

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) UtilsLib.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static byte[] decodeToBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String decrypt(String data) {
        // QR_KEY must be set before decrypt is called; otherwise it throws IllegalStateException.
        if (QR_KEY == null || QR_KEY.isEmpty()) {
            throw new IllegalStateException("no door QR key");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QR_KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(decodeToBytes(data)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("not a door QR code", e);
        }
    }
}
