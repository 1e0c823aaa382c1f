/*
 * Feeds push broadcasts, shaped like those the push SDK sends, to the app's receivers and checks
 * where each one lands. pushType 2 pushes go to the voice chat. They show at once when the chat
 * for their serviceType is open (1 for service, 2 for answer); otherwise they are saved unread
 * under that mode's history key. Opened notifications start MainActivity and then their target
 * screen. setUp clears ActivityStack so no screen counts as open and signs a user in; tearDown
 * signs them out.
 */
package com.rensafen.o2o.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.ui.module.home.GoodsDetailsActivity;
import com.rensafen.o2o.ui.module.home.MessageListActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.smartvoice.MsgBean;
import com.rensafen.o2o.ui.module.smartvoice.SmartVoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class JPushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.activities = null; // a fresh start: no screen open
        // A minimal signed-in user, token t1 in cid 5, parsed with Gson into UserInfo.
        UserAccount.setUserInfo(new Gson().fromJson("{\"user\":{\"token\":\"t1\",\"cid\":5}}", UserInfo.class));
    }

    @After
    public void tearDown() {
        UserAccount.setUserInfo(null);
    }

    @Test
    public void aVoiceMessageIsKeptUnreadForItsChatWhileTheChatIsClosed() {
        // A received message, not a notification. With the chat closed it is stored in the service
        // history (serviceType 1), with oid mapped to oId and showType to serverType.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pushType\":2,\"serviceType\":1,\"showType\":5,\"oid\":9,\"content\":\"师傅已完工，请确认\"}");
        List<MsgBean> saved = saved(true);
        assertEquals(1, saved.size());
        assertEquals("师傅已完工，请确认", saved.get(0).content);
        assertEquals(9, saved.get(0).oId);
        assertEquals(5, saved.get(0).serverType);
        assertFalse(saved.get(0).isRead);
    }

    @Test
    public void aNotificationForTheOpenChatShowsThereAndOneForTheOtherModeIsKept() {
        // Opens the chat in service mode so the receiver has an open screen to deliver to.
        SmartVoiceActivity chat = Robolectric.buildActivity(SmartVoiceActivity.class,
                new Intent(app, SmartVoiceActivity.class).putExtra("type_voice_service", true)).setup().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recyclerView_content);
        int shown = list.getAdapter().getItemCount();

        // serviceType 1 matches the open chat, so one row is added. The service history stays
        // empty, which makes saved(true) return null.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":2,\"serviceType\":1,\"content\":\"已派单\"}");
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertNull(saved(true));

        // serviceType 2 is answer mode, which is not open. The list keeps its count, and the text
        // is saved under the answer-mode key.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushType\":2,\"serviceType\":2,\"content\":\"问答回复\"}");
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertEquals("问答回复", saved(false).get(0).content);
    }

    @Test
    public void anOpenedNotificationOpensMainThenItsTarget() {
        // dataType 3 with url "42" opens goods details, and the string url becomes the int extra
        // id 42.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":1,\"dataType\":3,\"url\":\"42\"}");
        // getNextStartedActivity pops the most recent start first, so the target comes back before
        // the MainActivity that was started ahead of it.
        Intent goods = shadowOf(app).getNextStartedActivity(); // the top one first
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(42, goods.getIntExtra("id", 0));

        // A voice push opened from the tray opens the chat in its mode, here service mode from
        // serviceType 1.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pushType\":2,\"serviceType\":1}");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartVoiceActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("type_voice_service", false));
    }

    @Test
    public void anOpenedNotificationWithoutATargetOpensMainThenTheMessages() {
        // An empty extra has no target, so the screen opened is the message list, which is again
        // popped before MainActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
        assertEquals(MessageListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWeChatRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The broadcast must resolve to a receiver, and the first match must be AppRegister
        // itself.
        assertTrue(shadowOf(app).hasReceiverForIntent(refresh));
        assertEquals(AppRegister.class, shadowOf(app).getReceiversForIntent(refresh).get(0).getClass());
    }

    /** Sends what the push SDK broadcasts to the app for a push with this extra JSON. */
    private void push(String action, String extra) {
        // The package category and the EXTRA_EXTRA payload mimic the SDK's broadcast. Delivery
        // runs on the paused main looper, so idle() is needed before any assertion.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<MsgBean> saved(boolean service) {
        // Reads one mode's history. Gson returns null when nothing is stored under that key, and
        // the tests use that to mean nothing was saved.
        return new Gson().fromJson(SpUtils.getString(AppConstants.SMART_VOICE_MSGS_KEY + service),
                new TypeToken<List<MsgBean>>() {}.getType());
    }
}
