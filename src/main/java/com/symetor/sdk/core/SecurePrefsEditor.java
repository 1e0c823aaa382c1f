/*
 * Wraps one SharedPreferences.Editor so that values are encrypted before they are staged; nothing
 * is written until commit.
 */
package com.symetor.sdk.core;

import android.content.SharedPreferences;

public class SecurePrefsEditor {
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    public SecurePrefsEditor(SharedPreferences prefs) {
        this.prefs = prefs;
        editor = prefs.edit();
    }

    public SharedPreferences.Editor putEncrypted(String key, String value) {
        // Null or empty values are stored unencrypted as given. If encryption throws, the key is
        // removed instead, so no old value remains once the change is committed.
        if (value != null && value.length() > 0) {
            try {
                return editor.putString(key, SafeLibUtil.safeEncrypt(value));
            } catch (Exception e) {
                Logger.error(e.toString());
                return editor.remove(key);
            }
        } else {
            return editor.putString(key, value);
        }
    }

    /**
     * Writes the staged changes synchronously and returns whether the write succeeded.
     */
    public boolean commit() {
        return editor.commit();
    }
}
