/*
 * Reads encrypted strings from a named SharedPreferences file and hands out SecurePrefsEditor
 * objects for writing them; SafeLibUtil does the ciphering.
 */
package com.symetor.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePrefs {
    protected SharedPreferences prefs;

    public SecurePrefs(Context context, String preferenceLabel, int mode) {
        prefs = context.getSharedPreferences(preferenceLabel, mode);
    }

    public SecurePrefsEditor getEditor() {
        if (prefs == null) {
            return null;
        }
        return new SecurePrefsEditor(prefs);
    }

    public String getDecrypted(String key, String defaultValue) {
        if (prefs == null) {
            return null;
        }
        // A stored value equal to defaultValue, including the default returned for a missing key,
        // comes back without decryption. Null or empty values are returned as they are. If
        // decryption fails, the error is logged and defaultValue is returned.
        String value = prefs.getString(key, defaultValue);
        if (value != null && value.length() > 0) {
            if (value.equals(defaultValue)) {
                return defaultValue;
            } else {
                try {
                    return SafeLibUtil.safeDecryptAlt(value);
                } catch (Exception e) {
                    Logger.error(e.toString());
                    return defaultValue;
                }
            }
        } else {
            return value;
        }
    }
}
