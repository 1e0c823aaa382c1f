/*
 * Exercises the main screen: its tab bar switches which fixed fragment is visible, an update
 * answer with type 3 raises a dialog that cannot be cancelled and whose button opens the download
 * link, and the open-door button leads to login when signed out and to DevelopingActivity when
 * signed in with the module answer served. Tabs are reached through the static
 * TabIndicator.tabViews array, so the clicks go to the views of the most recently built tab bar.
 */
package com.rensafen.o2o.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.widget.TabIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppRun {

    private static Activity main() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * A fragment counts as shown when it exists and is not hidden; a missing fragment makes this
     * throw NullPointerException.
     */
    private static boolean shown(Activity main, int fragmentId) {
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        return !fm.findFragmentById(fragmentId).isHidden();
    }

    @Test
    public void eachTabShowsItsFragmentAndTheMiddleSlotNone() throws Exception {
        signIn(null);
        Activity main = main();
        assertTrue(shown(main, R.id.fragment0));
        // Tab index and fragment differ: tab 4 shows fragment3, tab 3 fragment2, tab 1 fragment1,
        // and tab 2 is the middle slot with no fragment. idle() lets the fragment transaction run
        // before each check.
        TabIndicator.tabViews[4].performClick();
        idle();
        assertTrue(shown(main, R.id.fragment3));
        assertFalse(shown(main, R.id.fragment0));
        TabIndicator.tabViews[3].performClick();
        idle();
        assertTrue(shown(main, R.id.fragment2));
        // The middle tab changes nothing, so fragment2 from the previous click stays shown.
        TabIndicator.tabViews[2].performClick();
        idle();
        assertTrue(shown(main, R.id.fragment2));
        TabIndicator.tabViews[1].performClick();
        idle();
        assertTrue(shown(main, R.id.fragment1));
        assertFalse(shown(main, R.id.fragment2));
    }

    @Test
    public void aNewerForcedVersionAsksToUpdateWithoutCancel() throws Exception {
        // type 3 with version 99 raises the forced dialog checked below, which has no way to be
        // dismissed.
        reply("appupdate", "{\"code\":0,\"msg\":\"\",\"data\":{\"appupdate\":{\"type\":3,\"version\":\"99\","
                + "\"remark\":\"修复问题\",\"downloadUrl\":\"" + backend.url() + "app.apk\"}}}");
        signIn(null);
        Activity main = main();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the remark from the answer.
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The positive button opens the download URL with ACTION_VIEW instead of downloading
        // inside the app.
        assertEquals(backend.url() + "app.apk", download.getDataString());
    }

    @Test
    public void openDoorSignedOutOpensLogin() throws Exception {
        signIn(null);
        Activity main = main();
        // Signed out, the button opens login.
        main.findViewById(R.id.btn_openDoor).performClick();
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void openDoorSignedInWithTheDoorClosedOpensDeveloping() throws Exception {
        // Even with cell isOpen 1 served, a signed-in tap lands on DevelopingActivity, and
        // cell/module must have been requested.
        reply("cell/module", "{\"code\":0,\"msg\":\"\",\"data\":{\"isOpenWallet\":1,\"cell\":{\"isOpen\":1}}}");
        signIn(USER);
        Activity main = main();
        main.findViewById(R.id.btn_openDoor).performClick();
        assertTrue(next(main) instanceof DevelopingActivity);
        assertTrue(sent("cell/module"));
    }
}
