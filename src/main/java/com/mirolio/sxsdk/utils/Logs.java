/*
 * Thin wrappers over android.util.Log. The one-argument i uses the fixed tag "sxsdk", and the
 * others take the caller's tag.
 */
package com.mirolio.sxsdk.utils;

import android.util.Log;

public class Logs {
    private static final String TAG = "sxsdk";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
