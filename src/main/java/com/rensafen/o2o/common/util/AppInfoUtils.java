/*
 * Reads facts about the installed app from PackageManager by the context's own package name: the
 * UMENG_CHANNEL meta-data value, the version code, and that code as text. A failed lookup becomes
 * an empty string or 0 instead of an exception.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's version and its channel (the manifest's UMENG_CHANNEL meta-data).
 */
public class AppInfoUtils {

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf also turns non-string meta-data, such as a numeric value, into text.
            // A missing bundle or key falls through to "".
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Per-version suffix of the first-run key, so each new version shows the guide once.
     */
    public static String getAppSuffix(Context context) {
        // Version code 12 gives "12", and a failed lookup gives "0".
        return String.valueOf(getVersionCode(context));
    }
}
