/*
 * Static access to the context held by LitePalApplication, with resource, colour and string
 * lookups on it, and one main-Looper Handler created lazily. The context getters are aliases of
 * each other, and so are the handler getters.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import org.litepal.LitePalApplication;

/**
 * The application context (BaseApplication is a LitePalApplication), its resources and a main-thread handler.
 */
public class ResourceUtils {
    private static Handler sMainHandler;

    public static Context getContext() {
        return LitePalApplication.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resId) {
        // Returns the resolved ARGB colour, not the resource id, with ContextCompat handling the
        // API-level difference.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static synchronized Handler getMainHandler() {
        // Built on first use and then shared. The synchronized modifier stops two threads from
        // both seeing null and building two handlers. Because it is bound to getMainLooper(), it
        // posts to the main thread whichever thread asks first.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }
}
