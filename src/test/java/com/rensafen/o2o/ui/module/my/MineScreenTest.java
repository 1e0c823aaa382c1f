package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.fenlanor.mclient.api.ApiManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;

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

import java.util.concurrent.Callable;

import backend.Backend;

/** The mine area's screens against the backend stand-in, with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public abstract class MineScreenTest {
    static final String USER = "{\"user\":{\"token\":\"tk\",\"mobile\":\"13800000001\",\"nick\":\"Ann\",\"avatar\":\"a.png\","
            + "\"community\":\"Sun Garden\",\"unit\":\"B2\",\"bindCellId\":7,\"cid\":7}}";
    /** The function state with the door client off, so no door login runs. */
    static final String MODULES = "{\"code\":0,\"data\":{\"isOpenWallet\":2}}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    protected Backend backend;

    /** The main screen hosts the mine tab the same way: the fragment in a BaseActivity. */
    public static class Host extends BaseActivity {
        static Fragment next;
        Fragment fragment = next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.contentFrame);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commitNow();
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(dir.getRoot());
        AppConstants.WEB_BASE_URL = backend.url();
        AppConstants.API_BASE_URL = backend.url();
        ApiFactory.reset();
        AppConstants.functionState = new FunctionStateBean();
        try {
            // the app gets it from PicassoProvider, which Robolectric does not start
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        // the app's start initialises the door SDK, which the house screens log in and out of
        ApiManager.OAUTH_URL = backend.url() + "oauth/token";
        XiaowoUtils.init(RuntimeEnvironment.getApplication());
        backend.reply("cell/module", MODULES);
        backend.reply("user/getUser", "{\"code\":0,\"data\":" + USER + "}");
        signIn(USER);
    }

    @After
    public void stopBackend() {
        UserAccount.setUserInfo(null);
        backend.stop();
    }

    static void signIn(String json) {
        UserAccount.setUserInfo(json == null ? null : new Gson().fromJson(json, UserInfo.class));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the screen that {@code intent} names, as the system would. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected ActivityController<Host> host(Fragment fragment) {
        Host.next = fragment;
        return Robolectric.buildActivity(Host.class).setup();
    }

    /** Taps a view once the taps before it have settled (ButterKnife ignores a tap in the same frame as another). */
    protected void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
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

    protected String toast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
