/*
 * Tests the goods list screens built from shop/shopIndex pages: the category screen with one pager
 * page per category, and the mall list with paging, long ids and prices under a decimal comma
 * locale. V2HomeFragment.mCommunity is a static that feeds the screen's title. tearDown clears it
 * so one test's community cannot leak into the next.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

@Config(application = LitePalApplication.class)
public class GoodsListsTest extends AppRun {

    /** A goods list page (shop/shopIndex, shop/shopFind) with the given titles. */
    static String goodsPage(int pageIndex, int pageTotal, String... titles) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) items.append(',');
            // Item ids start at 100, so the second title on a page gets numIid 101.
            items.append("{\"numIid\":").append(100 + i).append(",\"title\":\"").append(titles[i])
                    .append("\",\"price\":9.5,\"imgUrl\":\"a.png\",\"limitIcon\":\"\",\"typeIcon\":\"\",\"outNum\":1}");
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1/\",\"pageIndex\":" + pageIndex
                + ",\"pageTotal\":" + pageTotal + ",\"dataList\":[" + items + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        // Stages page 1 of 2 with three titles, so each list has a further page to load.
        reply("shop/shopIndex", goodsPage(1, 2, "五常大米", "花生油", "小米"));
    }

    @After
    public void tearDown() {
        V2HomeFragment.mCommunity = null;
    }

    @Test
    public void theCategoryScreenOpensOnTheAskedCategoryAndFollowsTheCommunity() throws Exception {
        signIn(null);
        V2HomeFragment.mCommunity = "阳光小区";
        ActivityController<GoodsList2Activity> controller = Robolectric.buildActivity(GoodsList2Activity.class,
                new Intent().putExtra("cid", 8)).setup();
        GoodsList2Activity activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 3 && last("shop/shopIndex").contains("\"catId\":\"8\""));
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("阳光小区", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());

        // the goods grid of the chosen category, with the sort bar above it
        RecyclerView grid = (RecyclerView) page(activity, "8").findViewById(R.id.recyclerView);
        await(() -> grid.getChildCount() >= 3);
        assertEquals("花生油", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        click(grid.getChildAt(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The clicked item is the second one, numIid 100 + 1, and its id is passed as a long
        // extra.
        assertEquals(101, details.getLongExtra("id", 0));

        // another community picked meanwhile: the title follows it and the page reloads
        int before = count("shop/shopIndex");
        V2HomeFragment.mCommunity = "幸福家园";
        // Pausing and resuming is enough for the screen to pick up the new static community. The
        // title changes and at least one more shop/shopIndex request goes out.
        controller.pause().resume();
        assertEquals("幸福家园", ((TextView) activity.findViewById(R.id.middle_title)).getText().toString());
        await(() -> count("shop/shopIndex") > before);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(GoodsSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.fab_cart));
        // After signIn(null), the cart button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static android.view.View page(GoodsList2Activity activity, String catId) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their catId argument. The AssertionError makes a missing
            // page fail the test at once.
            if (catId.equals(f.getArguments().getString("catId"))) return f.getView();
        }
        throw new AssertionError("no page " + catId);
    }

    @Test
    public void theMallListLoadsPageByPage() throws Exception {
        GoodsListActivity activity = start(GoodsListActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        await(() -> grid.getChildCount() >= 3);
        // The page index is sent as a string, and loadData(2) must send a second request, this
        // time for page 2.
        assertTrue(last("shop/shopIndex").matches(".*\"pageIndex\":\"1\".*"));
        assertEquals("五常大米", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        activity.loadData(2);
        await(() -> count("shop/shopIndex") == 2);
        assertTrue(last("shop/shopIndex").matches(".*\"pageIndex\":\"2\".*"));
    }

    @Test
    public void goodsWithALongIdAndSubtitlesAreListed() throws Exception {
        // The id 626416630305 is larger than the int maximum of 2147483647, so it survives only if
        // it is parsed and passed as a long. Here exTitle is an array of strings.
        reply("shop/shopIndex", "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1/\",\"pageIndex\":1,"
                + "\"pageTotal\":1,\"dataList\":[{\"numIid\":626416630305,\"title\":\"礼包\",\"price\":0.8,\"imgUrl\":\"a.png\","
                + "\"limitIcon\":\"\",\"typeIcon\":\"\",\"outNum\":1,\"exTitle\":[\"免费领\",\"正常销售\"]}]}}");
        GoodsListActivity activity = start(GoodsListActivity.class);
        await(() -> activity.mData.size() == 1);
        View item = row((RecyclerView) activity.findViewById(R.id.recyclerView), 0);
        assertEquals("礼包", ((TextView) item.findViewById(R.id.title)).getText().toString());
        click(item);
        assertEquals(626416630305L, shadowOf(activity).getNextStartedActivity().getLongExtra("id", 0));
    }

    @Test
    public void pricesShowUnderADecimalCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Under Locale.GERMANY a locale-dependent number format writes 9,50, yet the price must
        // still read "¥9.50". The finally block restores the locale so later tests keep the one
        // they started with.
        Locale.setDefault(Locale.GERMANY);
        try {
            GoodsListActivity activity = start(GoodsListActivity.class);
            View item = row((RecyclerView) activity.findViewById(R.id.recyclerView), 0);
            assertEquals("¥9.50", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
