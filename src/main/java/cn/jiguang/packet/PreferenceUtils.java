/*
 * Typed static wrappers over PrefStore. Each putPref boxes its primitive and stores it under key.
 * Each getPref passes the default in boxed form, so its type selects the matching PrefStore.get
 * overload, and then unboxes the result.
 */
package cn.jiguang.packet;

import android.content.Context;

import cn.jiguang.storage.prefs.PrefStore;

import java.io.Serializable;

public class PreferenceUtils {
    public PreferenceUtils() {
    }

    public static void putPref(Context context, String key, int value) {
        PrefStore.put(context, key, Integer.valueOf(value));
    }

    public static void putPref(Context context, String key, long value) {
        PrefStore.put(context, key, Long.valueOf(value));
    }

    public static void putPref(Context context, String key, String value) {
        // The cast selects the Serializable overload of PrefStore.put, which String satisfies
        // because it implements Serializable.
        PrefStore.put(context, key, (Serializable) value);
    }

    public static void putPref(Context context, String key, boolean value) {
        PrefStore.put(context, key, Boolean.valueOf(value));
    }

    public static int getPref(Context context, String key, int defaultValue) {
        // The boxed Integer default selects the overload, and intValue turns the result back into
        // an int.
        return PrefStore.get(context, key, Integer.valueOf(defaultValue)).intValue();
    }

    public static long getPref(Context context, String key, long defaultValue) {
        return PrefStore.get(context, key, Long.valueOf(defaultValue)).longValue();
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return PrefStore.get(context, key, defaultValue);
    }

    public static boolean getPref(Context context, String key, boolean defaultValue) {
        return PrefStore.get(context, key, Boolean.valueOf(defaultValue)).booleanValue();
    }
}
