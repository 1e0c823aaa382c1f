/*
 * Covers the launch screen's routing: on first run it opens the guide without fetching a banner;
 * later runs fetch the appLoader banner, a tap on which opens its web page over main, while an
 * empty answer goes to main. A signed-in launch also posts the login log, token update and module
 * requests carrying the user's token.
 */
package com.rensafen.o2o.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

public class StartPageActivityTest extends AppRun {

    /**
     * Stores false under the first-run key with the app suffix, the flag NewFeatureActivityTest
     * shows the guide clearing.
     */
    private static void notFirstRun() {
        SpUtils.putBoolean(AppConstants.FIRST_RUN_KEY + AppInfoUtils.getAppSuffix(RuntimeEnvironment.getApplication()), false);
    }

    @Test
    public void firstRunOpensTheGuideWithoutAskingForABanner() throws Exception {
        signIn(null);
        // Requests made before launch are dropped so that sent only sees what this launch asks
        // for.
        backend.requests.clear();
        Activity start = launch();
        assertTrue(start instanceof StartPageActivity);
        assertTrue(next(start) instanceof NewFeatureActivity);
        await(start::isFinishing);
        assertFalse(sent("appLoader"));
    }

    @Test
    public void laterRunShowsTheBannerWhoseTapOpensItsPageOverMain() throws Exception {
        signIn(null);
        notFirstRun();
        Activity start = launch();
        final ImageView banner = start.findViewById(R.id.image);
        // The image has a drawable only once the banner has loaded, so the tap waits for it.
        await(() -> banner.getDrawable() != null);
        banner.performClick();
        // the last started is on top: the banner's page, with Main under it
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "h5/start_banner.html", page.getStringExtra("browser_url"));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Moving 2500 ms on starts nothing further, so after the tap no later start of Main
        // remains pending.
        run(2500);
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void laterRunWithoutABannerGoesToMain() throws Exception {
        // An empty data object means no banner, and the screen moves to main.
        reply("appLoader", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        signIn(null);
        notFirstRun();
        Activity start = launch();
        assertTrue(next(start) instanceof MainActivity);
    }

    @Test
    public void signedInUploadsTheTokenAndChecksTheFunctions() throws Exception {
        signIn(USER);
        notFirstRun();
        launch();
        await(() -> sent("user/addLoginLog") && sent("user/upTokenDate")
                && sent("cell/module"));
        // The token t1 from USER travels in at least one of those requests.
        assertTrue(backend.requests.toString().contains("\"token\":\"t1\""));
    }
}
