/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed
 * accessor from the runtime type of the value on write and of the default on read.
 */
package cn.jiguang.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 键值存储(SharedPreferences)，按值的类型存取
 */
public class PrefStore {

    private static final String NAME = "cn.jiguang.prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Serializable value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, such as Float, is saved as its toString text, so it must be read
            // back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T get(Context context, String key, T defaultValue) {
        SharedPreferences prefs = prefs(context);
        // A missing key returns the default unchanged, even when it is null.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) prefs.getString(key, (String) defaultValue);
    }
}
