package com.rensafen.o2o.ui.module.serve;

import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.click;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.logIn;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.startBackend;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.user;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.home.V2HomeFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class V2ServiceFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend(dir.getRoot());
        backend.reply("user/getUser", "{\"code\":0,\"msg\":\"\",\"data\":" + user(1) + "}");
        backend.reply("cell/module", "{\"code\":0,\"msg\":\"\",\"data\":{\"cell\":{\"isService\":2}}}");
    }

    @After
    public void tearDown() {
        backend.stop();
        UserAccount.setUserInfo(null);
        V2HomeFragment.mCommunity = null;
    }

    @Test
    public void theServiceTabShowsTheCommunityAndOpensItsServices() throws Exception {
        logIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showTab(1);
        final View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment1).getView();
        V2HomeFragment.mCommunity = "阳光小区";
        main.setServiceFragmentCommunity();
        assertEquals("阳光小区", ((TextView) tab.findViewById(R.id.tv_community)).getText().toString());
        // staff see their own finance tile; the community has service shops
        assertEquals(View.GONE, tab.findViewById(R.id.service_finance_tab1).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.service_staff_tab1).getVisibility());
        waitFor(() -> tab.findViewById(R.id.service_third).getVisibility() == View.VISIBLE);

        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        click(tab.findViewById(R.id.service_third_tab1));
        assertEquals(ServeActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(tab.findViewById(R.id.service_tab1));
        assertEquals(RealServeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
