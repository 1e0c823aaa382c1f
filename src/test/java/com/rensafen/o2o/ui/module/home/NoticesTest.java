/*
 * Checks the notice and article screens against canned replies. A detail screen loads a bundled
 * HTML page. Once the page reports full progress, the screen fetches the item and hands it to the
 * page with a javascript:initContent call. Assertions read the WebView through its Robolectric
 * shadow, which records the last loaded URL, so both the asset page and the injected script can be
 * checked. A failed fetch shows a toast and a retry panel whose button fetches again. The list
 * screen opens each entry as a notice or an article according to its infoType.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.notice.NoticeReadActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs these tests with LitePalApplication as the application class.
 */
@Config(application = LitePalApplication.class)
public class NoticesTest extends AppRun {
    /**
     * A successful notice reply whose title and content must appear in the injected script. The
     * retry test and the read-details test reuse it.
     */
    private static final String NOTICE = "{\"code\":0,\"data\":{\"notice\":{\"NoticeID\":31,\"title\":\"Water off\",\"content\":\"No water until 6\"}}}";

    /** The page reports it has loaded; the screen then fetches the notice into it. */
    private WebView pageLoaded(Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/noticeDetail.html", shadowOf(web).getLastLoadedUrl());
        // Progress 100 from the chrome client is the signal the screen waits for before it
        // fetches. The asset page must already be the last loaded URL at that point.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return web;
    }

    @Test
    public void noticeDetailsFillThePageWithTheNotice() throws Exception {
        reply("notice", NOTICE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("id", 31);
        final WebView web = pageLoaded(start(NoticeDetailsActivity.class, intent));
        // The script load replaces the asset URL as the last loaded one, so waiting on its prefix
        // means the fetch has finished.
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:initContent("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"title\":\"Water off\",\"content\":\"No water until 6\""));
        // The int id extra 31 is expected to go out as the string "31".
        assertTrue(request("notice").contains("\"id\":\"31\""));
    }

    @Test
    public void aNoticeDateFromTheServerIsShownToTheMinute() throws Exception {
        reply("notice", "{\"code\":0,\"data\":{\"notice\":{\"NoticeID\":31,\"title\":\"Water off\","
                + "\"PublicDate\":\"2017-11-13 10:20:00\",\"content\":\"No water until 6\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("id", 31);
        final WebView web = pageLoaded(start(NoticeDetailsActivity.class, intent));
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:initContent("));
        String page = shadowOf(web).getLastLoadedUrl();
        // The server's PublicDate, which has seconds, must reach the page under the lowercase key
        // publicDate, trimmed to minutes.
        assertTrue(page, page.contains("\"publicDate\":\"2017-11-13 10:20\""));
    }

    @Test
    public void aFailedNoticeShowsTheRetryWhichFetchesAgain() throws Exception {
        reply("notice", "{\"code\":1,\"msg\":\"gone\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("id", 31);
        final NoticeDetailsActivity details = start(NoticeDetailsActivity.class, intent);
        pageLoaded(details);
        // The server's msg is shown as the toast, and the retry panel appears.
        assertEquals("gone", toast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_reloading).getVisibility());
        reply("notice", NOTICE);
        click(details, R.id.btn_re_load);
        // After the retry succeeds, the WebView is shown and the retry panel is hidden again.
        await(() -> details.findViewById(R.id.webView).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.ll_reloading).getVisibility() == View.GONE);
    }

    @Test
    public void readDetailsFetchTheArticleByItsTextId() throws Exception {
        reply("view", NOTICE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailsActivity.class).putExtra("id", "r5");
        final WebView web = pageLoaded(start(ReadDetailsActivity.class, intent));
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:initContent("));
        // The article's text id is sent in the view request as given.
        assertTrue(request("view").contains("\"id\":\"r5\""));
    }

    @Test
    public void noticeListOpensANoticeOrAnArticle() throws Exception {
        reply("notices", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":["
                + "{\"id\":31,\"title\":\"Water off\",\"skipType\":\"1\",\"infoType\":\"1\"},{\"id\":6,\"title\":\"Tips\",\"skipType\":\"1\",\"infoType\":\"2\"}]}}");
        final NoticeReadActivity list = start(NoticeReadActivity.class);
        // mData holds both entries once the list reply has been applied.
        await(() -> list.mData.size() == 2);
        click(row(list.mRecyclerView, 0));
        Intent notice = nextIntent(list);
        assertEquals(NoticeDetailsActivity.class.getName(), notice.getComponent().getClassName());
        // The notice entry (infoType "1") opens the notice screen with its id as an int extra.
        assertEquals(31, notice.getIntExtra("id", 0));
        click(row(list.mRecyclerView, 1));
        Intent article = nextIntent(list);
        assertEquals(ReadDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The article entry (infoType "2") opens the article screen with its id as a string extra,
        // even though the reply gave a number.
        assertEquals("6", article.getStringExtra("id"));
    }

    @Test
    public void scoreTreasureAsksForItsItem() throws Exception {
        start(ScoreTreasureActivity.class);
        // The view request is checked right after start, with no page-loaded step, and must ask
        // for id "1".
        assertTrue(request("view").contains("\"id\":\"1\""));
    }
}
