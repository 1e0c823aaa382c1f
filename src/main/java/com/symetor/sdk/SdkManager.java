/*
 * Process-wide holder for the host Application, the app key and a SafeLibrary instance, set up by
 * initialize and read by the rest of the SDK. getApplication acts as the gate: called before
 * initialize, it throws IllegalStateException, and asset loading and connectivity checks pass that
 * exception on to their callers.
 */
package com.symetor.sdk;

import android.app.Application;

import com.symetor.crypto.tp.tool.SafeLibrary;

public final class SdkManager {

    public static final String VERSION = "ANDROID 1.0.0";
    private static SdkManager instance;
    private Application application;
    private String appKey;
    /**
     * Reads true until initialize replaces it with the result of SafeLibrary.verify.
     */
    private boolean verified = true;
    private SafeLibrary safeLib;

    private SdkManager() {

    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Calling this again replaces the application, the key and the SafeLibrary, and reruns
     * verification.
     */
    public synchronized void initialize(Application applicationContext, String appKey) {
        this.application = applicationContext;
        this.appKey = appKey;
        safeLib = new SafeLibrary(applicationContext, appKey);
        verified = safeLib.verify();
    }

    public synchronized Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("SDK未初始化");
        }
        return application;
    }

    public SafeLibrary getSafeLib() {
        return safeLib;
    }

    public boolean isVerified() {
        return verified;
    }
}
