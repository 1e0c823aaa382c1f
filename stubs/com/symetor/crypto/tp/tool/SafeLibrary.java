// Stand-in for the CCB security library (native crypto and licence check): no key here, so it refuses.
package com.symetor.crypto.tp.tool;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

/**
 * The vendor's library checks the app's licence and holds the keys for the bank's message crypto. No key
 * ships here: {@link #verify()} always refuses, and encrypt, decrypt and HMAC give null (no result).
 * The terminal values are read from the device.
 */
public class SafeLibrary {

    private final Application application;

    public SafeLibrary(Application application, String appKey) {
        this.application = application;
    }

    /** Licence check: refused, as no licence key can be had. */
    public boolean verify() {
        return false;
    }

    public String encrypt(String plain) {
        return null;
    }

    public String decrypt(String cipher) {
        return null;
    }

    public String decryptAlt(String cipher) {
        return null;
    }

    public String computeHmac(String plain) {
        return null;
    }

    public String getTerminalInfo() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSysCode() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getSecVersion() {
        return "";
    }

    public String getMpCode() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getAppName() {
        return application.getPackageName();
    }
}
