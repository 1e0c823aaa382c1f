/*
 * Writes SDK log lines under the tag BANK_SDK and splits long messages into 3000-character chunks.
 * Each level method recurses on the remainder, so a 7000-character message is logged as chunks of
 * 3000, 3000 and 1000.
 */
package com.symetor.sdk.core;

import android.util.Log;

import com.symetor.sdk.Config;

public class Logger {
    /**
     * Captured once from Config.isDebug when Logger is initialized, so changing Config.isDebug
     * later has no effect here or in SdkLog, which reads this flag.
     */
    public static final boolean debugEnabled = Config.isDebug;
    public static final boolean verboseEnabled = Config.isDebug;

    public static void debug(String msg) {
        if (!debugEnabled) {
            return;
        }

        // A message of exactly 3000 characters takes the split branch and then logs an empty
        // remainder.
        if (msg.length() < 3000) {
            Log.d("BANK_SDK", msg);
        } else {
            Log.d("BANK_SDK", msg.substring(0, 3000));
            debug(msg.substring(3000));
        }
    }

    public static void info(String msg) {
        if (!debugEnabled) {
            return;
        }
        if (msg.length() < 3000) {
            Log.i("BANK_SDK", msg);
        } else {
            Log.i("BANK_SDK", msg.substring(0, 3000));
            info(msg.substring(3000));
        }
    }

    public static void warn(String msg) {
        if (!debugEnabled) {
            return;
        }
        if (msg.length() < 3000) {
            Log.w("BANK_SDK", msg);
        } else {
            Log.w("BANK_SDK", msg.substring(0, 3000));
            warn(msg.substring(3000));
        }
    }

    public static void error(String msg) {
        if (!debugEnabled) {
            return;
        }

        if (msg.length() < 3000) {
            // Index 2 of this stack is the method that called error and index 3 is that method's
            // caller; the location line is written after the message.
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            String subMsg = "error at " + s[2].getMethodName() + " called by " +
                    s[3].getClassName() + "::" + s[3].getMethodName();
            Log.e("BANK_SDK", msg);
            Log.e("BANK_SDK", subMsg);
        } else {
            Log.e("BANK_SDK", msg.substring(0, 3000));
            error(msg.substring(3000));
        }
    }
}
