/*
 * Exercises the voice chat screen through its talk list, tag pager, text input and confirm button.
 * Server answers are staged per path before the screen starts, and what the screen sent on a path
 * is read back to check its fields. Chat history is seeded and read under SMART_VOICE_MSGS_KEY
 * plus the mode flag, so service mode and answer mode keep separate histories. start() lays the
 * talk list out by hand so its rows exist, and messages() and last() read the rows through the
 * list's adapter.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Config(application = LitePalApplication.class)
public class SmartVoiceActivityTest extends AppRun {
    @Test
    public void tagsFillThePagerAndATappedTagShowsItsNote() throws Exception {
        // One top tag with two sub-tags, the first marked hot. With a single top tag, the pager's
        // first title and the small-tag row's single child both come from it.
        reply("user/tag/tags", "{\"code\":0,\"data\":{\"tag\":[{\"id\":1,\"name\":\"维修\",\"tagList\":"
                + "[{\"id\":11,\"name\":\"水电\",\"hot\":\"1\"},{\"id\":12,\"name\":\"门窗\"}]}]}}");
        reply("user/tag/getnote", "{\"code\":0,\"data\":{\"describe\":{\"tagId\":11,\"note\":\"请说明漏水的位置\",\"isDetail\":1}}}");
        SmartVoiceActivity activity = start(true).get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals("维修", pager.getAdapter().getPageTitle(0));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.smart_small_tags_container)).getChildCount());

        // A page's grid gets no layout pass here, so measure and layout are run by hand; without
        // them the RecyclerView has no child rows to read or click.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        grid.measure(1080, 400);
        grid.layout(0, 0, 1080, 400);
        assertEquals("门窗", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTab)).getText().toString());
        // Clicking the first cell, tag 11, asks user/tag/getnote for its note. The await then
        // waits for that note to arrive as the newest talk row.
        grid.getChildAt(0).performClick();
        await(() -> last(activity).content != null && last(activity).content.equals("请说明漏水的位置"));
        assertEquals(11, last(activity).tagId);
        String note = last("user/tag/getnote");
        // Ids and flags go out as strings: tag 11 becomes "11", and service mode from start(true)
        // sends serviceType "1".
        assertTrue(note, note.contains("\"tagId\":\"11\"") && note.contains("\"serviceType\":\"1\""));
    }

    @Test
    public void typedTextIsSentAndAnAskedConfirmationIsSubmitted() throws Exception {
        // showsubmiticon 2 is the answer that, per the await below, makes the confirm button show.
        reply("user/tag/push", "{\"code\":0,\"msg\":\"已为您预约上门，是否提交？\",\"data\":{\"showsubmiticon\":2}}");
        SmartVoiceActivity activity = start(false).get();
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("厨房漏水");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> activity.findViewById(R.id.smart_confirm).getVisibility() == View.VISIBLE);
        String sent = last("user/tag/push");
        // Typed text goes out with serviceType "2" for answer mode and status "1", against the
        // status "4" that the confirm click sends later.
        assertTrue(sent, sent.contains("\"msg\":\"厨房漏水\"") && sent.contains("\"serviceType\":\"2\"") && sent.contains("\"status\":\"1\""));
        assertEquals("已为您预约上门，是否提交？", last(activity).content);
        // The newest row is the server's reply, so the user's own message sits second to last, and
        // its msgState has become 1.
        assertEquals(1, messages(activity).get(messages(activity).size() - 2).msgState);

        // The answer is swapped before the click, so the confirm request gets a plain success,
        // after which the button is expected to hide.
        reply("user/tag/push", "{\"code\":0,\"msg\":\"成功\",\"data\":{}}");
        click(activity.findViewById(R.id.smart_confirm));
        await(() -> activity.findViewById(R.id.smart_confirm).getVisibility() == View.GONE);
        assertTrue(last("user/tag/push").contains("\"status\":\"4\""));
    }

    @Test
    public void aConfirmPromptSendsItsOrderAndHidesItsButtonsOnceDone() throws Exception {
        // Seeds one service-mode row with msgState 0, serverType 5 and oId 9; the test expects it
        // to show its tip buttons.
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + true,
                "[{\"type\":1,\"content\":\"师傅已完工，请确认\",\"msgId\":3,\"msgState\":0,\"serverType\":5,\"oId\":9}]");
        SmartVoiceActivity activity = start(true).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_content);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_tip_right).getVisibility());
        // The left tip sends status "2", the row's oId as oid "9" and a confirmation text; the
        // row's msgState then goes from 0 to 1.
        row.findViewById(R.id.content_tip_left).performClick();
        await(() -> messages(activity).get(0).msgState == 1);
        String sent = last("user/tag/push");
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
        // Fifteen rows, m1 to m15 with msgIds 1 to 15, stored under the answer-mode key.
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + false, new Gson().toJson(saved));
        ActivityController<SmartVoiceActivity> controller = start(false);
        SmartVoiceActivity activity = controller.get();
        // Only the newest ten load at first; 15 - 10 = 5 rows are held back, so the first row
        // shown is m6.
        assertEquals(10, messages(activity).size());
        assertEquals("m6", messages(activity).get(0).content);

        // the pull itself: the listener the page gave its refresh layout
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The pull is not simulated as a gesture. The listener is read from SwipeRefreshLayout's
        // private mListener field, which ties this test to that field's name.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullRefreshLayout))).onRefresh();
        // The five held-back rows are put in front, so all 15 show with m1 on top.
        assertEquals(15, messages(activity).size());
        assertEquals("m1", messages(activity).get(0).content);

        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The history is read after pause, when the screen is expected to have written it back.
        // That gives 15 old rows plus the typed one, whose msgId 16 follows the highest seeded id.
        controller.pause();
        List<MsgBean> stored = new Gson().fromJson(SpUtils.getString(AppConstants.SMART_VOICE_MSGS_KEY + false),
                new TypeToken<List<MsgBean>>() {}.getType());
        assertEquals(16, stored.size());
        assertEquals("你好", stored.get(15).content);
        assertEquals(16, stored.get(15).msgId);
    }

    @Test
    public void anIntroductionOpensItsArticle() throws Exception {
        // The cms answer carries the article text that is expected to end up in the dialog's web
        // view.
        reply("cms", "{\"code\":0,\"data\":{\"cms\":{\"title\":\"t\",\"allText\":\"物业服务介绍\"}}}");
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + true,
                "[{\"type\":1,\"content\":\"了解物业服务\",\"msgId\":1,\"tagId\":-1,\"introductionId\":7}]");
        SmartVoiceActivity activity = start(true).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_content);
        list.getChildAt(0).findViewById(R.id.content_tip_left).performClick();
        final WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the dialog's page has loaded
        // The article arrives as a javascript:initContent( URL once the page reports progress 100,
        // so the await watches the last loaded URL.
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:initContent("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("物业服务介绍"));
        assertTrue(last("cms").contains("\"cid\":\"7\""));
    }

    /**
     * Service mode puts type_voice_service true in the intent, and answer mode leaves it out. The
     * talk list is then measured and laid out at 1080x1920 so its rows exist as children the tests
     * can click.
     */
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
    private static List<MsgBean> messages(SmartVoiceActivity activity) {
        // Unchecked cast: the talk list's adapter is taken to be a CommonAdapter of MsgBean, and
        // getAllData gives its rows.
        return ((CommonAdapter<MsgBean>) ((RecyclerView) activity.findViewById(R.id.recyclerView_content)).getAdapter()).getAllData();
    }

    /**
     * Needs a non-empty list; with no rows, get(-1) throws.
     */
    private static MsgBean last(SmartVoiceActivity activity) {
        List<MsgBean> msgs = messages(activity);
        return msgs.get(msgs.size() - 1);
    }

    /**
     * Searches depth first, checking the parent before its children. It returns the first view of
     * the type found, or null when the tree holds none.
     */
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
}
