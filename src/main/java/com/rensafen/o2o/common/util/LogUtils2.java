/*
 * Thin wrappers over android.util.Log that print only when the fixed level of 7 meets each
 * method's threshold. With that value, every debug and warning call prints.
 */
package com.rensafen.o2o.common.util;

import android.util.Log;

public class LogUtils2 {
    private static int logLevel = 7;
    private static String TAG = "xxx";

    private static final Object LOCK = new Object();
    private static long lastTime;

    public static void logDebug(Object object) {
        if (logLevel >= 2) {
            Log.d(TAG, object.toString());
        }
    }

    public static void logDebug(String tag, String object) {
        if (logLevel >= 2) {
            Log.d(tag, object);
        }
    }

    public static void logWarn(String tag, String object) {
        if (logLevel >= 4) {
            Log.w(tag, object);
        }
    }

}
