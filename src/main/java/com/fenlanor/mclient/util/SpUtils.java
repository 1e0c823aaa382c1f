/*
 * Static wrapper over a single private SharedPreferences file that init opens; every other method
 * uses that file, so init must run first. Values are written with the accessor matching their
 * runtime type and read with the one matching the default's type, and registerListener narrows
 * change callbacks to one key.
 */
package com.fenlanor.mclient.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's key/value store: one SharedPreferences file; a value is read back in the type of its default.
 */
public class SpUtils {
    /**
     * Null until init is called.
     */
    private static SharedPreferences sp;
    // SharedPreferences keeps its listeners weakly
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        sp = context.getSharedPreferences("zghl_mclient", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Checked in this order; any other type, or null, is stored as string text.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Example: after put("n", 5), get("n", 0) returns 5, while get("n", 0L) throws
     * ClassCastException because the stored value is an int. A null default reads a string.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Calls the listener when the value of this key changes.
     */
    public static void registerListener(final String key, final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener l = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changed) {
                // Only changes to this key are passed on; a change reported with a null key never
                // matches.
                if (key.equals(changed)) {
                    listener.onSharedPreferenceChanged(sharedPreferences, changed);
                }
            }
        };
        // The wrapper stays in this list for good, since no method removes it.
        listeners.add(l);
        sp.registerOnSharedPreferenceChangeListener(l);
    }
}
