package com.rensafen.o2o.ui.module.good;

import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.click;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.goodsPage;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.logIn;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.startBackend;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.user;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.home.GoodsCartActivity;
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
public class V2GoodListFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend(dir.getRoot());
        backend.reply("user/getUser", "{\"code\":0,\"msg\":\"\",\"data\":" + user(0) + "}");
        backend.reply("shop/shopCat", "{\"code\":0,\"msg\":\"\",\"data\":{\"dataList\":[{\"name\":\"水果\",\"cid\":\"5\"},{\"name\":\"粮油\",\"cid\":\"8\"}]}}");
        backend.reply("shop/shopIndex", goodsPage(1, 1, "五常大米"));
        logIn(0);
    }

    @After
    public void tearDown() {
        backend.stop();
        UserAccount.setUserInfo(null);
    }

    @Test
    public void theGoodsTabShowsTheShopCategoriesAndOpensTheCart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showTab(3);
        final View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment2).getView();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment2) instanceof V2GoodListFragment);
        final TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && backend.requests.toString().contains("shop/shopIndex"));
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("粮油", tabs.getTabAt(2).getText().toString());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        click(tab.findViewById(R.id.title_go_cart));
        assertEquals(GoodsCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
