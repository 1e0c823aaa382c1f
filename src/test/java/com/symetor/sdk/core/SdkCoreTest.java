/*
 * Checks two core pieces after SdkManager is initialized. RequestTracker reads its per-txcode
 * loading settings from asset groups. SecurePrefs keeps nothing in plain text when no key is
 * available.
 */
package com.symetor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.symetor.sdk.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().initialize(app, "APP_KEY");
    }

    @Test
    public void trackerReadsGroupsFromAssets() {
        RequestTracker tracker = RequestTracker.getInstance();
        // SJSW08 is in a group after one with no txcodes
        assertEquals(90, tracker.getLoadingDismissTime("SJSW08"));
        assertEquals("PAY_DISMISS", tracker.getLoadingDismissErrCode("SJSW08"));
        assertFalse(tracker.shouldShowCountDown("SJSW08"));
        assertEquals(60, tracker.getLoadingDismissTime("SJSW01"));
        assertEquals("DISMISS", tracker.getLoadingDismissErrCode("SJSW01"));
    }

    @Test
    public void mttcIsNeverStoredInPlainText() {
        SecurePrefs prefs = new SecurePrefs(app, "MTTCnew", Context.MODE_PRIVATE);
        SecurePrefsEditor editor = prefs.getEditor();
        // After putEncrypted and commit, the raw preferences file of the same name is read
        // directly, bypassing SecurePrefs, to check what was written.
        editor.putEncrypted("MTTC", "mttc-1");
        editor.commit();
        // the security library holds no key here, so there is no cipher text to keep
        assertNull(app.getSharedPreferences("MTTCnew", Context.MODE_PRIVATE).getString("MTTC", null));
        // Reading back gives the supplied default, since nothing was stored.
        assertEquals("", prefs.getDecrypted("MTTC", ""));
    }
}
