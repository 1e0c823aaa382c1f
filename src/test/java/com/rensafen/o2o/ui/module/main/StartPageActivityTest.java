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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.resetReplies();
    }

    private static void notFirstRun() {
        SpUtils.putBoolean(AppConstants.FIRST_RUN_KEY + AppInfoUtils.getAppSuffix(RuntimeEnvironment.getApplication()), false);
    }

    @Test
    public void firstRunOpensTheGuideWithoutAskingForABanner() throws Exception {
        AppRun.signIn(null);
        AppRun.backend.requests.clear();
        Activity start = AppRun.launch();
        assertTrue(start instanceof StartPageActivity);
        assertTrue(AppRun.next(start) instanceof NewFeatureActivity);
        AppRun.await(start::isFinishing);
        assertFalse(AppRun.sent("appLoader"));
    }

    @Test
    public void laterRunShowsTheBannerWhoseTapOpensItsPageOverMain() throws Exception {
        AppRun.signIn(null);
        notFirstRun();
        Activity start = AppRun.launch();
        final ImageView banner = start.findViewById(R.id.image);
        AppRun.await(() -> banner.getDrawable() != null);
        banner.performClick();
        // the last started is on top: the banner's page, with Main under it
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppRun.backend.url() + "h5/start_banner.html", page.getStringExtra("browser_url"));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        AppRun.run(2500);
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void laterRunWithoutABannerGoesToMain() throws Exception {
        AppRun.reply("appLoader", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        AppRun.signIn(null);
        notFirstRun();
        Activity start = AppRun.launch();
        assertTrue(AppRun.next(start) instanceof MainActivity);
    }

    @Test
    public void signedInUploadsTheTokenAndChecksTheFunctions() throws Exception {
        AppRun.signIn(AppRun.USER);
        notFirstRun();
        AppRun.launch();
        AppRun.await(() -> AppRun.sent("user/addLoginLog") && AppRun.sent("user/upTokenDate")
                && AppRun.sent("cell/module"));
        assertTrue(AppRun.backend.requests.toString().contains("\"token\":\"t1\""));
    }
}
