/*
 * Gates error and debug logging on a static flag that starts false.
 */
package com.fenlanor.mclient.client.utils;

import android.util.Log;

/**
 * The SDK's log, written only when debug is on.
 */
public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String tag, String msg) {
        // Prefixing an empty string turns a null message into the text null.
        if (debug) Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, "" + msg);
    }
}
