package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;
import com.google.gson.Gson;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.ui.module.houserent.HouseRentMainActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;
import com.rensafen.o2o.ui.module.notice.NoticeReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w400dp-h2000dp")
public class HomeTabTest extends HomeScreenTest {
    static final String DATA = "{\"mobile\":\"4008001234\",\"community\":{\"id\":7,\"name\":\"Sun Garden\"},"
            + "\"communitys\":[{\"id\":7,\"name\":\"Sun Garden\"}],\"noticeNew\":[{\"id\":31,\"title\":\"Water off\",\"skipType\":1,\"infoType\":\"1\"}],"
            + "\"ads\":[{\"cid\":\"55\",\"imgUrl\":\"a.png\",\"skipType\":1,\"link\":\"12\",\"title\":\"Ad\"}]}";
    static final String INDEX = "{\"code\":0,\"data\":" + DATA + "}";

    private MainActivity host;
    private V2HomeFragment home;

    @Before
    public void setUpReplies() throws Exception {
        backend.reply("index", INDEX);
        backend.reply("api/Product/ProductInfoForApp", "{\"code\":0,\"data\":{\"urlPrefix\":\"\",\"dataList\":[{\"numIid\":9,\"title\":\"Tea\",\"price\":12}]}}");
        backend.reply("api/Home/BannerInfoForApp", "{\"bannerUrlPrefix\":\"\",\"banner\":[{\"imgUrl\":\"b.png\",\"pageLinkUrl\":\"https://sc.mallapp.example/pages/a?x=1\"}]}");
    }

    /** The main screen, as the app starts it, with the home tab (fragment0) shown. */
    private void openMain() {
        host = start(MainActivity.class);
        home = (V2HomeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment0);
    }

    private void open() throws Exception {
        openMain();
        waitFor(() -> home.mRecyclerView.getAdapter().getItemCount() == 2);
        while (shadowOf(host).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
    }

    private void click(int id) {
        host.findViewById(id).performClick();
    }

    @Test
    public void cachedHomeDataShowsAtOnceAndTheFetchedOneReplacesAndIsCached() throws Exception {
        SpUtils.putString(AppConstants.MAIN_HOME_KEY, DATA.replace("Sun Garden", "Old Garden"));
        backend.reply("index", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        openMain();
        assertEquals("Old Garden", home.tv_community.getText().toString());

        backend.reply("index", INDEX);
        home.onEvent(null);
        waitFor(() -> "Sun Garden".equals(home.tv_community.getText().toString()));
        assertTrue(SpUtils.getString2(AppConstants.MAIN_HOME_KEY, "").contains("Sun Garden"));
        assertTrue(request("api/Product/ProductInfoForApp").contains("\"pageSize\":\"2\""));
    }

    @Test
    public void aUserWithoutACommunityIsSentToPickOne() throws Exception {
        UserInfo user = new Gson().fromJson("{\"user\":{\"token\":\"tk\",\"community\":\"\",\"bindCellId\":0}}", UserInfo.class);
        backend.reply("user/getUser", "{\"code\":0,\"data\":" + new Gson().toJson(user) + "}");
        UserAccount.setUserInfo(user);
        openMain();
        boolean picker = false;
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            picker |= started.getComponent() != null && ChooseCommunityActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(picker);
    }

    @Test
    public void scanNeedsTheCameraAndOpensTheScanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        click(R.id.iv_scan);
        assertEquals(ScanQrCodeActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void messagesOpenTheListOfTheUsersMessages() throws Exception {
        open();
        click(R.id.iv_message);
        Intent intent = next(host);
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());

        backend.reply("messages", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[{\"id\":4,\"title\":\"Parcel\",\"skipType\":1}]}}");
        final MessageListActivity list = start(MessageListActivity.class, intent);
        waitFor(() -> list.mData.size() == 1);
        row(list.mRecyclerView, 0).performClick();
        Intent details = next(list);
        assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("id", 0));
    }

    @Test
    public void bannerOpensItsMallPageWithTheLogin() throws Exception {
        open();
        waitFor(() -> pager() != null && pager().getChildCount() > 0);
        pager().getChildAt(0).performClick();
        Intent intent = next(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://sc.mallapp.example/pages/a?x=1&token=tk&mobile=13800000001", intent.getStringExtra("browser_url"));
    }

    @Test
    public void hotGoodOpensItsMallPage() throws Exception {
        open();
        home.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppConstants.SHARE_BASE_URL + "/pages/product_detail?id=9&mobile=13800000001&token=tk", intent.getStringExtra("browser_url"));
    }

    @Test
    public void moreHotGoodsShowsTheGoodsTab() throws Exception {
        open();
        click(R.id.home_hot_good_more);
        waitFor(home::isHidden);
        assertFalse(host.getSupportFragmentManager().findFragmentById(R.id.fragment2).isHidden());
    }

    @Test
    public void adStripRoutesAndCountsTheAd() throws Exception {
        open();
        RecyclerView ads = (RecyclerView) host.findViewById(R.id.header_recyclerview);
        waitFor(() -> ads.findViewHolderForAdapterPosition(0) != null);
        ads.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next(host);
        assertEquals(NoticeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("id", 0));
        assertTrue(request("cmsCount").contains("\"cid\":\"55\""));
    }

    @Test
    public void hotlineIsLoggedAndCalled() throws Exception {
        open();
        click(R.id.top_tab_1);
        Intent call = next(host);
        assertEquals("tel:4008001234", call.getData().toString());
        String log = request("hotlinelog");
        assertTrue(log, log.contains("\"mobile\":\"4008001234\"") && log.contains("\"cellId\":\"7\""));
    }

    @Test
    public void hotlineWithoutHomeDataAsksForARefresh() throws Exception {
        backend.reply("index", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        openMain();
        waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        click(R.id.top_tab_1);
        assertEquals("请刷新数据后重试", toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tilesOpenRepairsPayAndFinance() throws Exception {
        open();
        click(R.id.top_tab_2);
        assertEquals(ReportInfoMainActivity.class.getName(), next(host).getComponent().getClassName());
        click(R.id.top_tab_3);
        assertEquals(PayRechargeActivity.class.getName(), next(host).getComponent().getClassName());
        click(R.id.top_tab_5);
        assertEquals(FinanceActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void houseCentreOpensOnlyWhenTheServerAllows() throws Exception {
        open();
        backend.reply("rentsale/access", "{\"code\":5,\"msg\":\"not open here\",\"data\":{}}");
        click(R.id.top_tab_4);
        assertEquals("not open here", toast());
        backend.reply("rentsale/access", "{\"code\":0,\"msg\":\"\",\"data\":{}}");
        click(R.id.top_tab_4);
        assertEquals(HouseRentMainActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void jdMallOpensTheAddressTheLoginGives() throws Exception {
        open();
        backend.reply("user/loginJd", "{\"code\":0,\"data\":{\"url\":\"https://jd.example/m?u=1\"}}");
        click(R.id.top_tab_6);
        Intent intent = next(host);
        assertEquals(MallH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://jd.example/m?u=1", intent.getStringExtra("browser_url"));
    }

    @Test
    public void noticeBarOpensTheNoticeAndCountsItOrTheNoticeList() throws Exception {
        open();
        click(R.id.home_notice_top_title_tv);
        Intent intent = next(host);
        assertEquals(NoticeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(31, intent.getIntExtra("id", 0));
        assertTrue(request("cmsCount").contains("\"id\":\"31\""));
        click(R.id.home_notice_top_time);
        assertEquals(NoticeReadActivity.class.getName(), next(host).getComponent().getClassName());
    }

    private ViewPager pager() {
        ViewGroup banner = (ViewGroup) host.findViewById(R.id.convenientBanner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) return (ViewPager) banner.getChildAt(i);
        }
        return null;
    }
}
