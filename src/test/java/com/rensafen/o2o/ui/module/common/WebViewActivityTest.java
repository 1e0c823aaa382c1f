/*
 * Opens WebViewActivity as the signed-in USER, once with need_token and once without. Each time it
 * reads the URL the WebView loaded through Robolectric's shadow.
 */
package com.rensafen.o2o.ui.module.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends AppRun {

    /**
     * Builds the launch intent from the extras WebViewActivity reads: the title, a URL that
     * already has a query, the token flag, and the share flag turned off.
     */
    private static Activity page(boolean needToken) throws Exception {
        signIn(USER);
        return start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("browser_title", "帮助").putExtra("browser_url", "http://h5.example/a.html?x=1")
                .putExtra("need_token", needToken).putExtra("need_func_share", false));
    }

    @Test
    public void theSignedInUsersTokenGoesWithThePageUnlessNotWanted() throws Exception {
        Activity withToken = page(true);
        // Because the URL already has ?x=1, the token is appended with &, giving ...?x=1&token=t1
        // for the signed-in user's token t1.
        assertEquals("http://h5.example/a.html?x=1&token=t1",
                shadowOf((WebView) withToken.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, withToken.findViewById(R.id.toolbar_func).getVisibility());
        assertEquals(View.VISIBLE, withToken.findViewById(R.id.bottom_func2).getVisibility());

        Activity without = page(false);
        assertEquals("http://h5.example/a.html?x=1",
                shadowOf((WebView) without.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
