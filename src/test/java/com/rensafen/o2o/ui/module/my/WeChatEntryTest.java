/*
 * Starts the WeChat entry screen with an ordinary intent and checks two things: it finishes at
 * once, and it forwards a response it is given to the default EventBus.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class WeChatEntryTest extends AppRun {
    private BaseResp heard;

    @Subscribe
    public void onEvent(BaseResp resp) {
        heard = resp;
    }

    @Test
    public void weChatsAnswerIsPassedOnAndTheEntryCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing()); // an intent that is not from WeChat
        // Unregistering in finally keeps this test instance off the shared default bus for later
        // tests.
        EventBus.getDefault().register(this);
        try {
            SendAuth.Resp resp = new SendAuth.Resp();
            entry.onResp(resp);
            assertSame(resp, heard);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
