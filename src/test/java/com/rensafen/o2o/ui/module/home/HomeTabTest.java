/*
 * Exercises the home tab of the main screen: the V2HomeFragment found at fragment0 of
 * MainActivity, its cached and fetched home data, and each tile, bar and list on it that opens
 * another screen. Every test starts with canned replies for the index data, the hot goods and the
 * banner. Tests click a view and then read the next started intent, so open() first empties
 * whatever the main screen started by itself; without that step nextIntent could return an earlier
 * intent. HomeTabTest keeps host and home as shared state that only openMain sets.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;
import com.rensafen.o2o.ui.module.houserent.HouseRentMainActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;
import com.rensafen.o2o.ui.module.notice.NoticeReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen, so the home list has room to bind its rows.
 */
@Config(application = LitePalApplication.class, qualifiers = "w400dp-h2000dp")
public class HomeTabTest extends AppRun {
    /**
     * Home data in the shape the index call returns under data: the hotline number, the current
     * community with id 7, one notice with id 31, and one ad whose link 12 the ad tile passes on
     * as the notice id. It is also the form stored under MAIN_HOME_KEY, which is why the cache
     * test can store a variant of it directly.
     */
    static final String DATA = "{\"mobile\":\"4008001234\",\"community\":{\"id\":7,\"name\":\"Sun Garden\"},"
            + "\"communitys\":[{\"id\":7,\"name\":\"Sun Garden\"}],\"noticeNew\":[{\"id\":31,\"title\":\"Water off\",\"skipType\":1,\"infoType\":\"1\"}],"
            + "\"ads\":[{\"cid\":\"55\",\"imgUrl\":\"a.png\",\"skipType\":1,\"link\":\"12\",\"title\":\"Ad\"}]}";
    static final String INDEX = "{\"code\":0,\"data\":" + DATA + "}";

    /**
     * Set by openMain; a test must call openMain or open before it uses host or home.
     */
    private MainActivity host;
    private V2HomeFragment home;

    @Before
    public void setUpReplies() throws Exception {
        reply("index", INDEX);
        // One hot good with numIid 9, which the hot-good test expects to find in the product page
        // address.
        reply("api/Product/ProductInfoForApp", "{\"code\":0,\"data\":{\"urlPrefix\":\"\",\"dataList\":[{\"numIid\":9,\"title\":\"Tea\",\"price\":12}]}}");
        // The banner's page link already has a query, so the test can check that the login
        // parameters are appended after it with an ampersand.
        reply("api/Home/BannerInfoForApp", "{\"bannerUrlPrefix\":\"\",\"banner\":[{\"imgUrl\":\"b.png\",\"pageLinkUrl\":\"https://sc.mallapp.example/pages/a?x=1\"}]}");
    }

    /** The main screen, as the app starts it, with the home tab (fragment0) shown. */
    private void openMain() throws Exception {
        host = start(MainActivity.class);
        // The home tab is looked up by its container id, not created here; the cast fails if
        // fragment0 holds a different fragment.
        home = (V2HomeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment0);
    }

    private void open() throws Exception {
        openMain();
        // Two adapter items with these replies; position 1 is the hot good that
        // hotGoodOpensItsMallPage clicks.
        await(() -> home.mRecyclerView.getAdapter().getItemCount() == 2);
        while (shadowOf(host).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
    }

    @Test
    public void cachedHomeDataShowsAtOnceAndTheFetchedOneReplacesAndIsCached() throws Exception {
        // The cache names a different community and the index call fails, so the first text shown
        // can come only from the cached copy.
        SpUtils.putString(AppConstants.MAIN_HOME_KEY, DATA.replace("Sun Garden", "Old Garden"));
        reply("index", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        openMain();
        assertEquals("Old Garden", home.tv_community.getText().toString());

        reply("index", INDEX);
        // onEvent with null acts as the refresh trigger; this fetch succeeds and must both replace
        // the community shown and overwrite the cache.
        home.onEvent(null);
        await(() -> "Sun Garden".equals(home.tv_community.getText().toString()));
        assertTrue(SpUtils.getString(AppConstants.MAIN_HOME_KEY, "").contains("Sun Garden"));
        // The hot goods request asks for two items per page, sent as a string.
        assertTrue(request("api/Product/ProductInfoForApp").contains("\"pageSize\":\"2\""));
    }

    @Test
    public void aUserWithoutACommunityIsSentToPickOne() throws Exception {
        // A signed-in user with an empty community and bindCellId 0; getUser returns the same
        // user, so the main screen finds no community from either source.
        String user = "{\"user\":{\"token\":\"t1\",\"community\":\"\",\"bindCellId\":0}}";
        reply("user/getUser", "{\"code\":0,\"data\":" + user + "}");
        signIn(user);
        openMain();
        assertNotNull(started(ChooseCommunityActivity.class));
    }

    @Test
    public void scanNeedsTheCameraAndOpensTheScanner() throws Exception {
        // The permission is granted before the screen opens, so the scan click goes straight to
        // the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        click(host, R.id.iv_scan);
        assertEquals(ScanQrCodeActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }

    @Test
    public void messagesOpenTheListOfTheUsersMessages() throws Exception {
        open();
        click(host, R.id.iv_message);
        Intent intent = nextIntent(host);
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());

        // The message page reply is set only now, and the list screen is started with the intent
        // that the home tab produced.
        reply("messages", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[{\"id\":4,\"title\":\"Parcel\",\"skipType\":1}]}}");
        MessageListActivity list = start(MessageListActivity.class, intent);
        await(() -> list.mData.size() == 1);
        click(row(list.mRecyclerView, 0));
        Intent details = nextIntent(list);
        assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("id", 0));
    }

    @Test
    public void bannerOpensItsMallPageWithTheLogin() throws Exception {
        open();
        // The banner builds its ViewPager and fills it only after the reply arrives, so the test
        // waits for both.
        await(() -> pager() != null && pager().getChildCount() > 0);
        pager().getChildAt(0).performClick();
        Intent intent = nextIntent(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        // The user's token and mobile are appended after the link's own query.
        assertEquals("https://sc.mallapp.example/pages/a?x=1&token=t1&mobile=13800000000", intent.getStringExtra("browser_url"));
    }

    @Test
    public void hotGoodOpensItsMallPage() throws Exception {
        open();
        home.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextIntent(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        // For a hot good the address is built from SHARE_BASE_URL, the product page and numIid 9,
        // with mobile placed before token, which is the reverse of the banner's order.
        assertEquals(AppConstants.SHARE_BASE_URL + "/pages/product_detail?id=9&mobile=13800000000&token=t1", intent.getStringExtra("browser_url"));
    }

    @Test
    public void moreHotGoodsShowsTheGoodsTab() throws Exception {
        open();
        click(host, R.id.home_hot_good_more);
        // Switching tabs hides the home fragment and shows the one at fragment2, and it does so
        // asynchronously, hence the wait.
        await(home::isHidden);
        assertFalse(host.getSupportFragmentManager().findFragmentById(R.id.fragment2).isHidden());
    }

    @Test
    public void adStripRoutesAndCountsTheAd() throws Exception {
        open();
        RecyclerView ads = (RecyclerView) host.findViewById(R.id.header_recyclerview);
        // The ad strip binds its rows after layout, so its first holder can still be null right
        // after open.
        await(() -> ads.findViewHolderForAdapterPosition(0) != null);
        ads.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextIntent(host);
        assertEquals(NoticeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The ad's link, given as the string 12, arrives as the int id of the notice screen.
        assertEquals(12, intent.getIntExtra("id", 0));
        assertTrue(request("cmsCount").contains("\"cid\":\"55\""));
    }

    @Test
    public void hotlineIsLoggedAndCalled() throws Exception {
        open();
        click(host, R.id.top_tab_1);
        Intent call = nextIntent(host);
        // The hotline number from the home data is dialled through a tel: intent, and the call is
        // logged with that number and community id 7 as strings.
        assertEquals("tel:4008001234", call.getData().toString());
        String log = request("hotlinelog");
        assertTrue(log, log.contains("\"mobile\":\"4008001234\"") && log.contains("\"cellId\":\"7\""));
    }

    @Test
    public void hotlineWithoutHomeDataAsksForARefresh() throws Exception {
        // With the index call failing and nothing cached, there is no home data, so the hotline
        // tile has no number to call.
        reply("index", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        openMain();
        // The toasted server message shows that the failed fetch has been handled before the tile
        // is clicked.
        await(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        click(host, R.id.top_tab_1);
        assertEquals("请刷新数据后重试", toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tilesOpenRepairsPayAndFinance() throws Exception {
        open();
        // These three tiles open their screens without a request first; tiles 4 and 6 need a
        // server answer and have their own tests.
        click(host, R.id.top_tab_2);
        assertEquals(ReportInfoMainActivity.class.getName(), nextIntent(host).getComponent().getClassName());
        click(host, R.id.top_tab_3);
        assertEquals(PayRechargeActivity.class.getName(), nextIntent(host).getComponent().getClassName());
        click(host, R.id.top_tab_5);
        assertEquals(FinanceActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }

    @Test
    public void houseCentreOpensOnlyWhenTheServerAllows() throws Exception {
        open();
        // A non-zero code from the access check refuses entry and toasts its msg; only code 0
        // opens the house centre.
        reply("rentsale/access", "{\"code\":5,\"msg\":\"not open here\",\"data\":{}}");
        click(host, R.id.top_tab_4);
        await(() -> ShadowToast.showedToast("not open here"));
        reply("rentsale/access", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        click(host, R.id.top_tab_4);
        assertEquals(HouseRentMainActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }

    @Test
    public void jdMallOpensTheAddressTheLoginGives() throws Exception {
        open();
        // The mall address is whatever the login call returns as url, passed on unchanged.
        reply("user/loginJd", "{\"code\":0,\"data\":{\"url\":\"https://jd.example/m?u=1\"}}");
        click(host, R.id.top_tab_6);
        Intent intent = nextIntent(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://jd.example/m?u=1", intent.getStringExtra("browser_url"));
    }

    @Test
    public void noticeBarOpensTheNoticeAndCountsItOrTheNoticeList() throws Exception {
        open();
        click(host, R.id.home_notice_top_title_tv);
        Intent intent = nextIntent(host);
        assertEquals(NoticeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(31, intent.getIntExtra("id", 0));
        // Opening the notice also reports its id to cmsCount, as a string.
        assertTrue(request("cmsCount").contains("\"id\":\"31\""));
        // The time label beside the title opens the full notice list instead of the single notice.
        click(host, R.id.home_notice_top_time);
        assertEquals(NoticeReadActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }

    /**
     * Searches only the banner's direct children for its ViewPager; null means the pager is not
     * built yet, which the banner test waits out.
     */
    private ViewPager pager() {
        ViewGroup banner = (ViewGroup) host.findViewById(R.id.convenientBanner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) return (ViewPager) banner.getChildAt(i);
        }
        return null;
    }
}
