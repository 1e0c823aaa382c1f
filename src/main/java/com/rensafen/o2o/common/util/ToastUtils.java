/*
 * Every method ends in one of two Toast.makeText calls, with LENGTH_SHORT or LENGTH_LONG. The
 * names for messages, tips, errors and warnings are aliases that change nothing about the toast
 * shown.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: the short ones for messages, tips and errors, the long ones where the text is longer.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // Toast.makeText needs a Looper on the calling thread. A caller on a worker thread must
        // first post to a main-thread handler.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The id is resolved with the caller's context. An unknown id throws
        // Resources.NotFoundException before any toast is made.
        show(context, context.getString(resId));
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Warnings and errors look the same as plain messages and use the short duration.
     */
    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarningToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToastLong(Context context, String msg) {
        showLong(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        showLong(context, msg);
    }
}
