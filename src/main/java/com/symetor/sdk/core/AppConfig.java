/*
 * Holds process-wide SDK settings as static fields, some changeable at runtime and some fixed when
 * the class loads.
 */
package com.symetor.sdk.core;

import android.os.Environment;

public class AppConfig {

    public  static String  sessionId             = "";
    public  static String  deviceId              = "";
    public  static String  channelCode           = "";
    public  static boolean debugEnabled          = false;
    public  static boolean useSafeLibFinish      = true;
    public  static String successPageUrl = "https://mobile.bank.example/success.jsp";
    public  static String  connectivityTestPage  = "mbsConnectivityTestPage";
    /**
     * Computed once during class initialization, and it must be declared before versionCode, which
     * appends to it to give "4.07002".
     */
    public  static final String  version        = formatVersion();
    public  static final String  versionCode    = version + "002";
    public  static final RunMode environment    = RunMode.UAT;
    /**
     * Resolved once at class load from the external storage directory, so a later change in
     * storage location is not reflected here.
     */
    public  static final String  tempImageUri    = "file://" + Environment.getExternalStorageDirectory().getPath() + "/tmp.png";

    /**
     * Copies the value of debugEnabled at class initialization, so later writes to debugEnabled do
     * not change it.
     */
    public  static boolean initialDebugFlag      = debugEnabled;
    public static final String  externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    public static boolean isProduction() {
        // With environment final and set to UAT, this always returns false.
        return environment == RunMode.PRO;
    }

    public static String formatVersion() {
        // Example: "4.0.7" loses its dots and becomes "407", then a dot is inserted at index 1,
        // giving "4.07".
        StringBuffer tempVersion = new StringBuffer("4.0.7".replace(".", ""));
        tempVersion.insert(1, ".");
        return tempVersion.toString();
    }
}
