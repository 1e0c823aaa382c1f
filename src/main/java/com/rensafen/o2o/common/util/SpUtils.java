/*
 * Stores and reads strings, ints and booleans in one private SharedPreferences file named by
 * PREF_NAME, using the context from ResourceUtils. Each put commits synchronously and returns
 * whether the write succeeded. Each get reopens the preferences and returns a default when the key
 * is absent.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * This is not final, so changing it sends every later read and write to another file. Values
     * stored under the old name stay there.
     */
    public static String PREF_NAME = "xsh";


    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the data is written, and returns the boolean
        // result passed back to the caller.
        return editor.commit();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {

        return ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).getString(key, defaultValue);
    }


    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        // Missing ints read as -1, and missing strings read as the empty string.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ResourceUtils.getContext()
                .getSharedPreferences(PREF_NAME,
                        Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
