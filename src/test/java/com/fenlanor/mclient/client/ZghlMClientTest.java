/*
 * Drives the door SDK's ZghlMClient with no app around it. Each test starts the shared backend and
 * MQTT broker through AppRun, resets the backend's replies, registers a listener that records
 * every callback as text in events, and logs in to the door cloud; tearDown logs out and destroys
 * the MQTT service. Tests that need the broker call connect first and then publish as a door
 * station. The others call the client and check what the backend received or what SpUtils now
 * holds.
 */
package com.fenlanor.mclient.client;

import static com.rensafen.o2o.AppRun.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenlanor.mclient.mqtt.MqttManager;
import com.fenlanor.mclient.util.SpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fusesource.mqtt.client.BlockingConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The door SDK alone (no app around it), against the door cloud and broker stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZghlMClientTest {

    /**
     * Copy-on-write, so the test thread can poll it in await while listener callbacks add to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    ServiceController<MQTTService> service;

    @Before
    public void setUp() throws Exception {
        startServers();
        resetReplies();
        // The default open-door answer for every test here; code1006LogsOut replaces it with its
        // own reply.
        reply("usergate/open", "{\"code\":200,\"data\":\"\"}");
        ZghlMClient.getInstance().setMqttListener(new ZghlMqttListener() {
            @Override
            public void onReceiveMessage(String type, String msg) {
                events.add(type + ":" + msg);
            }

            @Override
            public void onConnectionStateChange(boolean connected, String message) {
                events.add("connected:" + connected);
            }
        });
        service = loginToTheDoorCloud();
    }

    @After
    public void tearDown() {
        logoutOfTheDoorCloud(service);
    }

    @Test
    public void loginConnectsToTheBrokerAndDoorEventsReachTheListener() throws Exception {
        connect(service);
        await(() -> events.contains("connected:true"));
        BlockingConnection door = doorStation("door1");
        // The door's message carries f=door1, c=callUp and this JSON as m; the SDK reports callUp
        // with an empty text and keeps p, 2001, as getMySip.
        publish(door, "door1", "callUp", "{\"g\":\"g1\",\"t\":\"9\",\"s\":\"1001\",\"p\":\"2001\"}");
        // openDoorSuccess reaches the listener with the sender, gate7, as its text.
        publish(door, "gate7", "openDoorSuccess", "\"\"");
        await(() -> events.contains("callUp:") && events.contains("openDoorSuccess:gate7"));
        assertEquals("2001", ZghlMClient.getInstance().getCallUpInfo().getMySip());
        door.disconnect();
    }

    @Test
    public void aNewConnectionIsNotUndoneByTheLateDisconnectOfTheOneItReplaced() throws Exception {
        connect(service);
        // A second connect replaces the first connection; connect cleared SUBSCRIBED, so two
        // /PHONE entries mean both connections subscribed.
        MqttManager.getInstance().connect();
        await(() -> SUBSCRIBED.size() == 2 && MqttManager.getInstance().connected);
        // A full second passes, giving the replaced connection's late disconnect time to clear
        // connected or drop the subscription.
        run(1000);
        assertEquals("[/" + PHONE + ", /" + PHONE + "]", SUBSCRIBED.toString());
        assertEquals(true, MqttManager.getInstance().connected);
    }

    @Test
    public void openDoorPostsTheKeyGuid() throws Exception {
        ZghlMClient.getInstance().openDoor("key-guid-1");
        await(() -> backend.requests.contains("usergate/open guid=key-guid-1"));
    }

    @Test
    public void code1006LogsOut() throws Exception {
        reply("usergate/open", "{\"code\":1006,\"msg\":\"relogin\"}");
        ZghlMClient.getInstance().openDoor("key-guid-1");
        // Code 1006 reaches the listener as need_relogin with the reply's msg, and the stored
        // phone and login flag are cleared.
        await(() -> events.contains("need_relogin:relogin"));
        assertEquals("", SpUtils.get("user_phone", ""));
        assertEquals(false, SpUtils.get("sp_islogin", false));
    }
}
