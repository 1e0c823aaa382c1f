/*
 * Vibrates once for the given milliseconds, and does nothing when the system returns no vibrator
 * service.
 */
package com.rensafen.o2o.ui.module.door.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibratorUtil {

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
