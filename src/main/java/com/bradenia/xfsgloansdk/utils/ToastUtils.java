/*
 * Shows a toast with the given text, with one helper for each of the two platform durations.
 */
package com.bradenia.xfsgloansdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */

public class ToastUtils {

    /**
     * 短Toast
     */
    public static void showShortToast(Context context, CharSequence text) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长Toast
     */
    public static void showLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
