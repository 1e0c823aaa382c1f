/*
 * Tests the goods details screen: the goods tab, the description web view, the comment tab, the
 * drag gesture between goods and description, and the add-to-cart and buy buttons. setUp stages
 * the shop/shopDtl and shop/shopPosts replies for goods 7 and seeds two cart rows, so every test
 * opens the same item with a non-empty cart badge. open waits for the tabs and fragments, which
 * are built after the reply arrives, before any test touches them.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.widget.ViewPagerEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class GoodsDetailsTest extends AppRun {

    /** The reply of shop/shopDtl for one goods item. */
    static String details(int id, String title, double price, double settlement, int number) {
        // refPrice is always price + 1, and the description embeds the id, so every seeded goods
        // item stays distinct. outNum is fixed at 3.
        return "{\"urlPrefix\":\"http://127.0.0.1/\",\"isGroupon\":1,\"banner\":[{\"url\":\"b.png\"}],"
                + "\"deliverys\":[{\"icon\":\"自提\"}],\"data\":{\"numIid\":" + id + ",\"title\":\"" + title + "\","
                + "\"standard\":\"500g\",\"price\":" + price + ",\"settlementPrice\":" + settlement + ",\"refPrice\":"
                + (price + 1) + ",\"number\":" + number + ",\"outNum\":3,\"imgUrl\":\"g.png\",\"limitIcon\":\"\","
                + "\"typeIcon\":\"\",\"exTitle\":\"\",\"descript\":\"<p>desc " + id + "</p>\"}}";
    }

    @Before
    public void setUp() throws Exception {
        // Goods 7 has a price of 12.5 and a stock of 20. The tests read these back as "¥12.50",
        // "剩余20" and the quantity panel's number extra.
        reply("shop/shopDtl", "{\"code\":0,\"msg\":\"\",\"data\":" + details(7, "有机大米", 12.5, 10, 20) + "}");
        // pageTotal 2 with page index 1 leaves a further page to load, which the comment tab test
        // relies on.
        reply("shop/shopPosts", "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"\",\"pageIndex\":1,\"pageTotal\":2,"
                + "\"dataList\":[{\"nick\":\"老王\",\"avatar\":\"a.png\",\"content\":\"好吃\",\"createDateLong\":1500000000000}]}}");
        // Seeds goods ids 3 and 4 with counts 3 and 4, so the cart badge shows 3 + 4 = 7.
        for (int count : new int[]{3, 4}) {
            CartGoodsDataSupport row = new CartGoodsDataSupport();
            row.setGoodsId(count);
            row.setCount(count);
            row.setData(details(count, "g", 1, 1, 9));
            row.save();
        }
    }

    @After
    public void tearDown() {
        DataSupport.deleteAll(CartGoodsDataSupport.class);
    }

    private GoodsDetailsActivity open() throws Exception {
        GoodsDetailsActivity activity = start(GoodsDetailsActivity.class, new Intent().putExtra("id", 7));
        // The tab count alone does not prove the panes exist, so the add-to-cart button and the
        // goods pane are awaited as well.
        await(() -> ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount() == 3
                && activity.findViewById(R.id.btn_add_cart) != null && fragment(activity, GoodsDetailsOneFragment.class) != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(GoodsDetailsActivity activity, Class<T> type) {
        // Searches the activity's own fragments first, then one level down among each fragment's
        // children. It returns null when neither level holds the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        // the goods tab's panes are its own children
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Null entries and null child lists are skipped, because the fragment manager's lists
            // can contain them.
            if (f == null || f.getChildFragmentManager().getFragments() == null) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (T) child;
            }
        }
        return null;
    }

    @Test
    public void detailsShowTheGoodsTheCartBadgeAndTheDescription() throws Exception {
        GoodsDetailsActivity activity = open();

        // The requested id goes out as a string in the request body.
        assertTrue(last("shop/shopDtl").matches(".*\"numIid\":\"7\".*"));
        View one = fragment(activity, GoodsDetailsOneFragment.class).getView();
        assertEquals("有机大米", ((TextView) one.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥12.50", ((TextView) one.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("剩余20", ((TextView) one.findViewById(R.id.tv_stock_count)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        WebView web = (WebView) fragment(activity, GoodsImageDetailsFragment.class).getView().findViewById(R.id.webView);
        // The description is loaded from a bundled html asset, not from a URL built out of the
        // descript field.
        assertEquals("file:///android_asset/html/goodsDetails.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void draggingToTheDescriptionHidesTheTitleAndStopsPaging() throws Exception {
        GoodsDetailsActivity activity = open();
        View drag = activity.findViewById(R.id.draglayout);
        assertTrue(drag.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px above the bottom and moves up 60 px five times, 300 px in all. It
        // is lifted 310 px above the bottom, which pulls the description up.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, drag.getHeight() - 10, 0));
        for (int i = 1; i <= 5; i++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, drag.getHeight() - 10 - i * 60, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, drag.getHeight() - 310, 0));

        assertEquals(View.GONE, activity.findViewById(R.id.tv_title).getVisibility());
        // Once the description shows, the ViewPagerEx must not intercept a fresh ACTION_DOWN, so
        // horizontal paging is off.
        assertFalse(((ViewPagerEx) activity.findViewById(R.id.viewPager)).onInterceptTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void addingToTheCartIsCheckedFirstAndOpensTheQuantityPanel() throws Exception {
        // Code 0 from user/shop/valid lets the add-to-cart path go on to the quantity panel.
        reply("user/shop/valid", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        GoodsDetailsActivity activity = open();
        click(activity.findViewById(R.id.btn_add_cart));
        Intent next = nextIntent(activity);
        assertEquals(GoodsSelectNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("numIid", 0));
        // number carries the goods stock of 20. is_buy is read with a default of true, so only an
        // explicit false passes.
        assertEquals(20, next.getIntExtra("number", 0));
        assertFalse(next.getBooleanExtra("is_buy", true));
    }

    @Test
    public void aBuyerWithoutAHouseIsSentToMyHouse() throws Exception {
        // The buy button runs the same check. Code -3 leads to MyHouseActivity, with the reply's
        // msg shown as the toast.
        reply("user/shop/valid", "{\"code\":-3,\"msg\":\"请先认证房产\",\"data\":{}}");
        GoodsDetailsActivity activity = open();
        click(activity.findViewById(R.id.btn_buy));
        assertEquals(MyHouseActivity.class.getName(), nextIntent(activity).getComponent().getClassName());
        assertEquals("请先认证房产", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentTabListsTheCommentsPageByPage() throws Exception {
        GoodsDetailsActivity activity = open();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting tab 2 creates the comment fragment, which the helper also finds when it is
        // nested as a child fragment.
        GoodsCommentFragment comments = fragment(activity, GoodsCommentFragment.class);
        await(() -> comments.mData.size() == 1);
        assertEquals("好吃", ((TextView) row(comments.mRecyclerView, 0).findViewById(R.id.tv_comment)).getText().toString());
        assertTrue(last("shop/shopPosts").matches(".*\"numIid\":\"7\".*"));
        // page 1 of 2: more can be loaded
        assertEquals(ListCommonAdapter.LoadStatus.NORMAL, comments.mAdapter.getStatus());
    }
}
