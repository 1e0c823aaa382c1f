package com.fenlanor.mclient.client;

import static com.rensafen.o2o.ui.module.door.DoorCloud.SUBSCRIBED;
import static com.rensafen.o2o.ui.module.door.DoorCloud.await;
import static com.rensafen.o2o.ui.module.door.DoorCloud.brokerPort;
import static com.rensafen.o2o.ui.module.door.DoorCloud.cloud;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlanor.mclient.api.ApiManager;
import com.fenlanor.mclient.mqtt.MqttManager;
import com.fenlanor.mclient.util.SpUtils;
import com.rensafen.o2o.ui.module.door.DoorCloud;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZghlMClientTest {
    static final String PHONE = "13800000000";

    final List<String> events = new CopyOnWriteArrayList<>();
    ServiceController<MQTTService> service;

    @Before
    public void setUp() throws Exception {
        DoorCloud.share();
        ApiManager.OAUTH_URL = cloud.url() + "oauth/token";
        cloud.reply("oauth/token", "{\"code\":200,\"data\":{\"access_token\":\"at\",\"expires\":"
                + (System.currentTimeMillis() / 1000 + 3600) + ",\"host\":\"" + cloud.url().replaceAll("/$", "") + "\"}}");
        cloud.reply("user/login", "{\"code\":200,\"data\":{\"user\":{\"uid\":\"u1\",\"user_phone\":\"" + PHONE
                + "\"},\"token\":\"lt\",\"mqtt\":{\"ip\":\"127.0.0.1\",\"port\":\"" + brokerPort
                + "\",\"username\":\"u\",\"password\":\"p\"},\"sip\":{\"ip\":\"127.0.0.1\",\"port\":\"5060\",\"password\":\"s\"}}}");
        cloud.reply("usergate/open", "{\"code\":200,\"data\":\"\"}");
        cloud.requests.clear();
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
        final List<String> results = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        XiaowoUtils.init(app, new XiaowoUtils.Callback() {
            @Override
            public void onSuccess(int code, String msg) {
                ZghlMClient.getInstance().login(PHONE, new ZghlStateListener() {
                    @Override
                    public void onSuccess(int code, String message) {
                        results.add("login " + code);
                    }

                    @Override
                    public void onError(int code, String message) {
                        results.add("error " + code);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                results.add("init failed " + code);
            }
        });
        await(() -> !results.isEmpty());
        assertEquals("[login 200]", results.toString());
        // the system would create the service that login started
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MQTTService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MQTTService.class, started);
    }

    @After
    public void tearDown() {
        ZghlMClient.getInstance().logout();
        service.destroy();
    }

    @Test
    public void loginConnectsToTheBrokerAndDoorEventsReachTheListener() throws Exception {
        SUBSCRIBED.clear();
        service.create().startCommand(0, 1);
        await(() -> events.contains("connected:true") && MqttManager.getInstance().connected && SUBSCRIBED.contains("/" + PHONE));

        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + brokerPort);
        BlockingConnection door = mqtt.blockingConnection();
        door.connect();
        door.publish("/" + PHONE, ("{\"f\":\"door1\",\"t\":\"" + PHONE + "\",\"c\":\"callUp\",\"m\":{\"g\":\"g1\",\"t\":\"9\",\"s\":\"1001\",\"p\":\"2001\"}}").getBytes(), QoS.AT_MOST_ONCE, false);
        door.publish("/" + PHONE, ("{\"f\":\"gate7\",\"t\":\"" + PHONE + "\",\"c\":\"openDoorSuccess\",\"m\":\"\"}").getBytes(), QoS.AT_MOST_ONCE, false);
        await(() -> events.contains("callUp:") && events.contains("openDoorSuccess:gate7"));
        assertEquals("2001", ZghlMClient.getInstance().getCallUpInfo().getMySip());
        door.disconnect();
    }

    @Test
    public void openDoorPostsTheKeyGuid() throws Exception {
        ZghlMClient.getInstance().openDoor("key-guid-1");
        await(() -> cloud.requests.contains("usergate/open guid=key-guid-1"));
    }

    @Test
    public void code1006LogsOut() throws Exception {
        cloud.reply("usergate/open", "{\"code\":1006,\"msg\":\"relogin\"}");
        ZghlMClient.getInstance().openDoor("key-guid-1");
        await(() -> events.contains("need_relogin:relogin"));
        assertEquals("", SpUtils.get("user_phone", ""));
        assertEquals(false, SpUtils.get("sp_islogin", false));
    }
}
