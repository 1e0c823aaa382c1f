package com.rensafen.o2o.ui.module.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.fenlanor.mclient.api.ApiManager;
import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;
import com.rensafen.o2o.ui.module.home.HomeScreenTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The mine area's screens against the backend stand-in, with a signed-in user of the mine area. */
public abstract class MineScreenTest extends HomeScreenTest {
    static final String USER = "{\"user\":{\"token\":\"tk\",\"mobile\":\"13800000001\",\"nick\":\"Ann\",\"avatar\":\"a.png\","
            + "\"community\":\"Sun Garden\",\"unit\":\"B2\",\"bindCellId\":7,\"cid\":7}}";
    /** The function state with the door client off, so no door login runs. */
    static final String MODULES = "{\"code\":0,\"data\":{\"isOpenWallet\":2}}";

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
    public void signInToTheMineArea() throws Exception {
        AppConstants.functionState = new FunctionStateBean();
        // the app's start initialises the door SDK, which the house screens log in and out of
        ApiManager.OAUTH_URL = backend.url() + "oauth/token";
        XiaowoUtils.init(RuntimeEnvironment.getApplication());
        backend.reply("cell/module", MODULES);
        backend.reply("user/getUser", "{\"code\":0,\"data\":" + USER + "}");
        signIn(USER);
    }

    static void signIn(String json) {
        UserAccount.setUserInfo(json == null ? null : new Gson().fromJson(json, UserInfo.class));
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
}
