/*
 * Two UI walks of the app under Robolectric, with native graphics on a 360x640dp xhdpi screen.
 * Each walk launches the start page, follows each activity the app starts next, and saves a
 * screenshot at every stop. The servers are started once for the whole class, before either test
 * runs. NAME_ASCENDING fixes the order as firstRun, then laterRun. laterRun does not depend on
 * that order: it writes the first-run flag itself.
 */
package com.rensafen.o2o;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.main.NewFeatureActivity;
import com.rensafen.o2o.ui.widget.TabIndicator;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the app (BaseApplication) and its launcher StartPageActivity with the stand-ins, goes
 * where the app goes on its own and draws each screen to target/screenshots/.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    /** First run: start page, 2 s, the guide's pages, its start button, the main screen. */
    @Test
    public void firstRun() throws Exception {
        AppRun.signIn(null);
        Activity start = AppRun.launch();
        AppRun.screenshot(start, "first-1-start-page");
        Activity guide = AppRun.next(start);
        assertTrue(guide instanceof NewFeatureActivity);
        AppRun.screenshot(guide, "first-2-guide");
        ViewPager pager = guide.findViewById(R.id.pager);
        // Jumps straight to the third guide page (index 2) with no animation, so the 300 ms that
        // follow only let the page settle before the shot.
        pager.setCurrentItem(2, false);
        AppRun.run(300);
        AppRun.screenshot(guide, "first-3-guide-last-page");
        guide.findViewById(R.id.btn_start).performClick();
        Activity main = AppRun.next(guide);
        assertTrue(main instanceof MainActivity);
        // The door service is started by the test, then 1500 ms of run time lets the main screen
        // fill in before it is captured.
        AppRun.startDoorService();
        AppRun.run(1500);
        AppRun.screenshot(main, "first-4-main");
    }

    /** Later run: the start page shows the server's banner, then the main screen and each of its tabs. */
    @Test
    public void laterRun() throws Exception {
        AppRun.signIn(null);
        // The first-run flag is keyed by FIRST_RUN_KEY plus the app suffix; writing false makes
        // the start page go to MainActivity instead of the guide, as the assertion below requires.
        SpUtils.putBoolean(AppConstants.FIRST_RUN_KEY + AppInfoUtils.getAppSuffix(RuntimeEnvironment.getApplication()), false);
        Activity start = AppRun.launch();
        final ImageView banner = start.findViewById(R.id.image);
        // Polls until the banner ImageView holds a drawable, i.e. the server's image has arrived.
        AppRun.await(() -> banner.getDrawable() != null);
        AppRun.run(400); // Picasso fades the banner in
        AppRun.screenshot(start, "later-1-start-page-banner");
        Activity main = AppRun.next(start);
        assertTrue(main instanceof MainActivity);
        AppRun.startDoorService();
        AppRun.run(1500);
        AppRun.screenshot(main, "later-2-main-tab-home");
        // Indexed by tab; index 2 is empty because that tab is never clicked. Screenshot numbers
        // are tab + 2, so tabs 1, 3 and 4 give later-3-main-tab-service, later-5-main-tab-goods
        // and later-6-main-tab-mine.
        String[] names = {"home", "service", "", "goods", "mine"};
        for (int tab : new int[]{1, 3, 4}) {
            // TabIndicator keeps its tab views in a static array, so the tabs are clicked without
            // a lookup through the activity.
            TabIndicator.tabViews[tab].performClick();
            AppRun.run(1000);
            AppRun.screenshot(main, "later-" + (tab + 2) + "-main-tab-" + names[tab]);
        }
    }
}
