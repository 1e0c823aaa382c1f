/*
 * Returns the device's Settings.Secure ANDROID_ID, read through the context's ContentResolver; it
 * is null if the setting is not found.
 */
package com.rensafen.o2o.ui.module.ccbPay;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识 (金控页面的 deviceId 参数)
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
