package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The home area's screens against the backend stand-in, with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public abstract class HomeScreenTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    protected Backend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(dir.getRoot());
        AppConstants.WEB_BASE_URL = backend.url();
        AppConstants.API_BASE_URL = backend.url();
        ApiFactory.reset();
        try {
            // the app gets it from PicassoProvider, which Robolectric does not start
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        String user = "{\"user\":{\"token\":\"tk\",\"mobile\":\"13800000001\",\"nick\":\"Li\",\"community\":\"Sun Garden\",\"avatar\":\"a.png\",\"bindCellId\":7,\"cid\":7}}";
        backend.reply("user/getUser", "{\"code\":0,\"data\":" + user + "}");
        UserAccount.setUserInfo(new Gson().fromJson(user, UserInfo.class));
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        UserAccount.setUserInfo(null);
        backend.stop();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the request to {@code path} and returns its body. */
    protected String request(final String path) throws Exception {
        waitFor(() -> find(path) != null);
        return find(path);
    }

    protected String find(String path) {
        for (String r : backend.requests) if (r.startsWith(path + " ")) return r.substring(path.length() + 1);
        return null;
    }

    /** Waits until {@code from} starts another screen and returns its intent. */
    protected Intent next(final Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row at {@code position} of a list, laid out on a tall screen. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String toast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
