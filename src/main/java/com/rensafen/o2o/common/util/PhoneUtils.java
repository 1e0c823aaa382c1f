/*
 * Phone helpers: an eleven-digit mobile check, call and dial intents started from the application
 * context, a pass-through for QR content, and storage through SpUtils. The other names are aliases
 * that forward to call or save.
 */
package com.rensafen.o2o.common.util;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.regex.Pattern;

/**
 * Mobile numbers, phone calls, QR payloads, and values kept in SpUtils (a String as it is, anything else as JSON).
 */
public class PhoneUtils {
    /**
     * Exactly eleven digits starting with 1. "12345678901" matches, while the ten-digit
     * "1234567890" and anything with a + prefix do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static void call(String phone) {
        start(Intent.ACTION_CALL, phone);
    }

    public static void callPhone(String phone) {
        call(phone);
    }

    public static void dial(String phone) {
        start(Intent.ACTION_DIAL, phone);
    }

    private static void start(String action, String phone) {
        Intent intent = new Intent(action, Uri.parse("tel:" + phone));
        // The application context is not an Activity, so without NEW_TASK startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }

    /**
     * The app's QR payload, the same one way and back: a code drawn from it scans back to it.
     */
    public static String formatQrContent(String content) {
        return content;
    }

    public static void save(String key, Object value) {
        // A String is stored as it is, so abc stays abc rather than its quoted JSON form. Numbers
        // and every other value go through Gson.
        SpUtils.putString(key, value instanceof String ? (String) value : new Gson().toJson(value));
    }

    public static void saveObject(String key, Object value) {
        save(key, value);
    }

    public static void putObject(String key, Object value) {
        save(key, value);
    }
}
