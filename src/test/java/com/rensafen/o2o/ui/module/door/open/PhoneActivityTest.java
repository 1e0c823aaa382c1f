/*
 * Simulates a door station calling the phone over MQTT, and checks the call screen that opens from
 * it. setUp connects the logged-in service, listens as the main screen, opens a station connection
 * and publishes callUp. It then starts PhoneActivity with the intent the main screen fired, so
 * both tests begin on a ringing screen. Answering is checked through the SIP manager's user and
 * server fields and the video fragment, and refusing through the reply the station receives.
 */
package com.rensafen.o2o.ui.module.door.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenlanor.mclient.client.MQTTService;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import java.nio.charset.StandardCharsets;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.linphone.zgphone.CallVideoFragment;
import org.linphone.zgphone.ZGPhoneManager2;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@Config(application = LitePalApplication.class)
public class PhoneActivityTest extends AppRun {
    ServiceController<MQTTService> service;
    BlockingConnection door;
    PhoneActivity activity;

    /** A door station calls: the main screen opens the call screen with the caller's details. */
    @Before
    public void setUp() throws Exception {
        service = loginToTheDoorCloud();
        // Connects and listens before the station publishes, since the call screen is expected to
        // open from that single callUp message.
        connect(service);
        listenAsMainScreen();
        door = doorStation("gate-a");
        // In the callUp payload, p is the value the answer test expects as the SIP user, while n
        // and c fill the call name and community labels.
        publish(door, "gate-a", "callUp", "{\"g\":\"gate-a\",\"t\":\"9\",\"s\":\"1001\",\"p\":\"2001\",\"n\":\"阳光小区\",\"c\":\"东门门口机\"}");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Starts the call screen from the intent the main screen fired, not a hand-built one, so
        // its extras come from the callUp payload.
        activity = start(PhoneActivity.class, started(PhoneActivity.class));
        assertEquals("阳光小区", ((TextView) activity.findViewById(R.id.call_name)).getText().toString());
        assertEquals("东门门口机", ((TextView) activity.findViewById(R.id.call_community)).getText().toString());
    }

    @After
    public void tearDown() throws Exception {
        door.disconnect();
        logoutOfTheDoorCloud(service);
    }

    @Test
    public void answeringRegistersTheSipAccountShowsTheVideoAndTheDoorsHangUpEndsIt() throws Exception {
        activity.findViewById(R.id.btn_answer).performClick();
        assertEquals("2001", ZGPhoneManager2.getInstance().user);
        assertEquals("127.0.0.1:5060", ZGPhoneManager2.getInstance().server);
        // Fragment transactions are committed asynchronously, so they are flushed before the video
        // container is looked up.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.video_container) instanceof CallVideoFragment);

        // The station's hangUp carries the same t as the callUp, and the screen is expected to
        // finish on it.
        publish(door, "gate-a", "hangUp", "{\"t\":\"9\"}");
        await(() -> activity.isFinishing());
    }

    @Test
    public void refusingSendsTheRefuseReplyToTheDoorStation() throws Exception {
        activity.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(activity.isFinishing());
        String text = "";
        // Reads station messages until one contains the refuse command or a receive waits five
        // seconds with nothing. Earlier messages are skipped, and text keeps the last payload for
        // the failure message.
        for (Message reply; !text.contains("\"c\":\"refuse\"") && (reply = door.receive(5, TimeUnit.SECONDS)) != null; ) {
            text = new String(reply.getPayload(), StandardCharsets.UTF_8);
        }
        // f must equal PHONE, the account signed in by AppRun, which shows who refused.
        assertTrue(text, text.contains("\"c\":\"refuse\"") && text.contains("\"f\":\"" + PHONE + "\""));
    }
}
