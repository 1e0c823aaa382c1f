/*
 * Covers the service screens: the tag hub with its paged shop rows and more list, shop details
 * with the call button, the service hub tile, and app sharing. Each test feeds canned list or
 * detail answers and starts a screen. It then follows the intent each click starts, and checks the
 * extras and the request fields sent, such as tagId and id.
 */
package com.rensafen.o2o.ui.module.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.home.GoodsList2Activity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@Config(application = LitePalApplication.class)
public class ServeScreensTest extends AppRun {

    /**
     * Builds a one-page list answer of n shops with ids 1 to n, all with tid 3. The phone ends in
     * i mod 10, so shop 1 gets 13800000001 and shop 10 gets 13800000000.
     */
    private static String shops(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            if (i > 1) list.append(',');
            list.append("{\"id\":").append(i).append(",\"tid\":3,\"title\":\"商家").append(i)
                    .append("\",\"shortTitle\":\"s\",\"imgUrl\":\"l.png\",\"mobile\":\"1380000000").append(i % 10).append("\"}");
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1/\",\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[" + list + "]}}";
    }

    @Test
    public void aTagWithMoreThanNineShopsShowsNineAndLinksToTheRest() throws Exception {
        reply("user/tag/tags", "{\"code\":0,\"msg\":\"\",\"data\":{\"tag\":[{\"name\":\"家政\",\"icon\":\"i.png\",\"iconUrlPrefix\":\"http://127.0.0.1/\","
                + "\"tagList\":[{\"id\":3,\"name\":\"保洁\"}]}]}}");
        reply("user/find/list", shops(11));
        ServeActivity2 activity = start(ServeActivity2.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The hub shows one row per tag and caches the fetched tags under SERVE_TAGS_KEY. The
        // first list request asks with tagId 0.
        await(() -> list.getChildCount() == 1 && SpUtils.getString(AppConstants.SERVE_TAGS_KEY).contains("保洁"));
        assertTrue(last("user/find/list").matches(".*\"tagId\":\"0\".*"));

        View row = list.getChildAt(0);
        // Eleven shops fill three pages, and the more link is visible on the last one, index 2.
        assertEquals(3, ((ViewPager) row.findViewById(R.id.viewPager)).getAdapter().getCount());
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_more).getVisibility());
        click(row.findViewById(R.id.tv_more));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServeShopMoreListActivity.class.getName(), more.getComponent().getClassName());

        // The more list asks again with tagId 3, the id of the tag's entry, and shows all eleven
        // shops.
        ServeShopMoreListActivity moreList = start(ServeShopMoreListActivity.class, more);
        RecyclerView all = (RecyclerView) moreList.findViewById(R.id.recyclerView);
        await(() -> all.getAdapter().getItemCount() >= 11);
        assertTrue(last("user/find/list").matches(".*\"tagId\":\"3\".*"));
        click(all.getChildAt(0));
        Intent details = shadowOf(moreList).getNextStartedActivity();
        assertEquals(ServeShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", 0));
        // Shop 1's id and phone are carried into the details screen.
        assertEquals("13800000001", details.getStringExtra("phone"));
    }

    @Test
    public void aShopShowsItsDetailsAndItsCallIsRecorded() throws Exception {
        reply("user/find/detail", "{\"code\":0,\"msg\":\"\",\"data\":{\"title\":\"小李家政\",\"content\":\"上门保洁\"}}");
        ServeShopDetailsActivity activity = start(ServeShopDetailsActivity.class,
                new Intent().putExtra("id", 4).putExtra("phone", "13800000004"));
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        await(() -> "小李家政".equals(title.getText().toString()));
        assertEquals("上门保洁", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

        // The call goes out as a tel: intent built from the phone extra. The screen also reports
        // the call to user/find/getMobile with the shop id 4.
        click(activity.findViewById(R.id.btn_call));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800000004", call.getDataString());
        await(() -> last("user/find/getMobile").matches(".*\"id\":\"4\".*"));
    }

    @Test
    public void theServiceHubOpensTheGoodsOfItsTile() throws Exception {
        RealServeActivity activity = start(RealServeActivity.class);
        click(activity.findViewById(R.id.server_item2_tab3));
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsList2Activity.class.getName(), goods.getComponent().getClassName());
        assertEquals(5, goods.getIntExtra("cid", 0));
    }

    @Test
    public void theAppIsSharedThroughTheShareSheet() throws Exception {
        AppDownloadActivity activity = start(AppDownloadActivity.class);
        // The menu item opens a share chooser whose text ends with the app download page path.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/html/h5/appDown.html"));
    }
}
