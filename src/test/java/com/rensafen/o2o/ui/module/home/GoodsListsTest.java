package com.rensafen.o2o.ui.module.home;

import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.click;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.goodsPage;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.lastRequest;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.count;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.startBackend;
import static com.rensafen.o2o.ui.module.home.GoodsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.login.LoginActivity;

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
import org.robolectric.fakes.RoboMenuItem;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class GoodsListsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend(dir.getRoot());
        backend.reply("shop/shopCat", "{\"code\":0,\"msg\":\"\",\"data\":{\"dataList\":[{\"name\":\"水果\",\"cid\":\"5\"},{\"name\":\"粮油\",\"cid\":\"8\"}]}}");
        backend.reply("shop/shopIndex", goodsPage(1, 2, "五常大米", "花生油", "小米"));
    }

    @After
    public void tearDown() {
        backend.stop();
        V2HomeFragment.mCommunity = null;
    }

    @Test
    public void theCategoryScreenOpensOnTheAskedCategoryAndFollowsTheCommunity() throws Exception {
        V2HomeFragment.mCommunity = "阳光小区";
        ActivityController<GoodsList2Activity> controller = Robolectric.buildActivity(GoodsList2Activity.class,
                new Intent().putExtra("cid", 8)).setup();
        final GoodsList2Activity activity = controller.get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && lastRequest(backend, "shop/shopIndex").contains("\"catId\":\"8\""));
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("阳光小区", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());

        // the goods grid of the chosen category, with the sort bar above it
        final RecyclerView grid = (RecyclerView) page(activity, "8").findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() >= 3);
        assertEquals("花生油", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        click(grid.getChildAt(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra("id", 0));

        // another community picked meanwhile: the title follows it and the page reloads
        final int before = count(backend, "shop/shopIndex");
        V2HomeFragment.mCommunity = "幸福家园";
        controller.pause().resume();
        assertEquals("幸福家园", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());
        waitFor(() -> count(backend, "shop/shopIndex") > before);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(GoodsSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.fab_cart));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static android.view.View page(GoodsList2Activity activity, String catId) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (catId.equals(f.getArguments().getString("catId"))) return f.getView();
        }
        throw new AssertionError("no page " + catId);
    }

    @Test
    public void theMallListLoadsPageByPage() throws Exception {
        final GoodsListActivity activity = Robolectric.setupActivity(GoodsListActivity.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() >= 3);
        assertTrue(lastRequest(backend, "shop/shopIndex").matches(".*\"pageIndex\":\"1\".*"));
        assertEquals("五常大米", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        activity.loadData(2);
        waitFor(() -> count(backend, "shop/shopIndex") == 2);
        assertTrue(lastRequest(backend, "shop/shopIndex").matches(".*\"pageIndex\":\"2\".*"));
    }
}
