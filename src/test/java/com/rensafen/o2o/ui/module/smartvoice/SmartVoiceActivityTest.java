package com.rensafen.o2o.ui.module.smartvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SmartVoiceActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(dir.getRoot());
        AppConstants.WEB_BASE_URL = backend.url();
        ApiFactory.reset();
        try {
            // the app gets it from PicassoProvider, which Robolectric does not start
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        UserAccount.setUserInfo(new Gson().fromJson("{\"user\":{\"token\":\"t1\",\"cid\":5}}", UserInfo.class));
    }

    @After
    public void tearDown() {
        UserAccount.setUserInfo(null);
        backend.stop();
    }

    @Test
    public void tagsFillThePagerAndATappedTagShowsItsNote() throws Exception {
        backend.reply("user/tag/tags", "{\"code\":0,\"data\":{\"tag\":[{\"id\":1,\"name\":\"维修\",\"tagList\":"
                + "[{\"id\":11,\"name\":\"水电\",\"hot\":\"1\"},{\"id\":12,\"name\":\"门窗\"}]}]}}");
        backend.reply("user/tag/getnote", "{\"code\":0,\"data\":{\"describe\":{\"tagId\":11,\"note\":\"请说明漏水的位置\",\"isDetail\":1}}}");
        SmartVoiceActivity activity = start(true).get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals("维修", pager.getAdapter().getPageTitle(0));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.smart_small_tags_container)).getChildCount());

        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        grid.measure(1080, 400);
        grid.layout(0, 0, 1080, 400);
        assertEquals("门窗", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTab)).getText().toString());
        grid.getChildAt(0).performClick();
        waitFor(() -> last(activity).content != null && last(activity).content.equals("请说明漏水的位置"));
        assertEquals(11, last(activity).tagId);
        assertTrue(backend.requests.toString(), backend.requests.get(1).matches("user/tag/getnote .*\"tagId\":\"11\".*"));
        assertTrue(backend.requests.get(1).contains("\"serviceType\":\"1\""));
    }

    @Test
    public void typedTextIsSentAndAnAskedConfirmationIsSubmitted() throws Exception {
        backend.reply("user/tag/push", "{\"code\":0,\"msg\":\"已为您预约上门，是否提交？\",\"data\":{\"showsubmiticon\":2}}");
        SmartVoiceActivity activity = start(false).get();
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("厨房漏水");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> activity.findViewById(R.id.smart_confirm).getVisibility() == View.VISIBLE);
        String sent = backend.requests.get(backend.requests.size() - 1);
        assertTrue(sent, sent.matches("user/tag/push .*\"msg\":\"厨房漏水\".*") && sent.contains("\"serviceType\":\"2\"") && sent.contains("\"status\":\"1\""));
        assertEquals("已为您预约上门，是否提交？", last(activity).content);
        assertEquals(1, messages(activity).get(messages(activity).size() - 2).msgState);

        backend.reply("user/tag/push", "{\"code\":0,\"msg\":\"成功\",\"data\":{}}");
        click(activity.findViewById(R.id.smart_confirm));
        waitFor(() -> activity.findViewById(R.id.smart_confirm).getVisibility() == View.GONE);
        assertTrue(backend.requests.get(backend.requests.size() - 1).contains("\"status\":\"4\""));
    }

    @Test
    public void aConfirmPromptSendsItsOrderAndHidesItsButtonsOnceDone() throws Exception {
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + true,
                "[{\"type\":1,\"content\":\"师傅已完工，请确认\",\"msgId\":3,\"msgState\":0,\"serverType\":5,\"oId\":9}]");
        SmartVoiceActivity activity = start(true).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_content);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_tip_right).getVisibility());
        row.findViewById(R.id.content_tip_left).performClick();
        waitFor(() -> messages(activity).get(0).msgState == 1);
        String sent = backend.requests.get(backend.requests.size() - 1);
        assertTrue(sent, sent.contains("\"status\":\"2\"") && sent.contains("\"oid\":\"9\"") && sent.contains("业主已确认"));
    }

    @Test
    public void theLastPageOfHistoryShowsFirstAndEverythingIsSavedOnLeaving() throws Exception {
        List<MsgBean> saved = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            MsgBean msg = new MsgBean();
            msg.type = 1;
            msg.msgId = i;
            msg.content = "m" + i;
            saved.add(msg);
        }
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + false, new Gson().toJson(saved));
        ActivityController<SmartVoiceActivity> controller = start(false);
        SmartVoiceActivity activity = controller.get();
        assertEquals(10, messages(activity).size());
        assertEquals("m6", messages(activity).get(0).content);

        // the pull itself: the listener the page gave its refresh layout
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullRefreshLayout))).onRefresh();
        assertEquals(15, messages(activity).size());
        assertEquals("m1", messages(activity).get(0).content);

        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        controller.pause();
        List<MsgBean> stored = new Gson().fromJson(SpUtils.getString3(AppConstants.SMART_VOICE_MSGS_KEY + false),
                new TypeToken<List<MsgBean>>() {}.getType());
        assertEquals(16, stored.size());
        assertEquals("你好", stored.get(15).content);
        assertEquals(16, stored.get(15).msgId);
    }

    @Test
    public void anIntroductionOpensItsArticle() throws Exception {
        backend.reply("cms", "{\"code\":0,\"data\":{\"cms\":{\"title\":\"t\",\"allText\":\"物业服务介绍\"}}}");
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + true,
                "[{\"type\":1,\"content\":\"了解物业服务\",\"msgId\":1,\"tagId\":-1,\"introductionId\":7}]");
        SmartVoiceActivity activity = start(true).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_content);
        list.getChildAt(0).findViewById(R.id.content_tip_left).performClick();
        final WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the dialog's page has loaded
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:initContent("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("物业服务介绍"));
        assertTrue(backend.requests.toString().matches(".*cms \\{.*\"cid\":\"7\".*"));
    }

    private ActivityController<SmartVoiceActivity> start(boolean service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartVoiceActivity.class);
        if (service)
            intent.putExtra("type_voice_service", true);
        ActivityController<SmartVoiceActivity> controller = Robolectric.buildActivity(SmartVoiceActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView_content);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return controller;
    }

    /** The rows the talk list shows. */
    @SuppressWarnings("unchecked")
    private static List<MsgBean> messages(SmartVoiceActivity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_content);
        Field datas = CommonAdapter.class.getDeclaredField("mDatas");
        datas.setAccessible(true);
        return (List<MsgBean>) datas.get(list.getAdapter());
    }

    private static MsgBean last(SmartVoiceActivity activity) throws Exception {
        List<MsgBean> msgs = messages(activity);
        return msgs.get(msgs.size() - 1);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Clicks a ButterKnife-bound view. ButterKnife takes clicks again only once a runnable it posted has run; a test
     * that ended before it ran would leave clicks off, so they are put on first.
     */
    static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    interface Condition {
        boolean getAsBoolean() throws Exception;
    }

    /** Runs the main looper until the condition holds (the replies come from a background thread). */
    static void waitFor(Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
