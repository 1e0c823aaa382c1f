package com.rensafen.o2o.ui.module.door;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenlanor.mclient.api.ApiManager;
import com.fenlanor.mclient.client.MQTTService;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.mqtt.MqttManager;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.ui.module.main.MainActivity;

import backend.Backend;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The door tests' world: one backend stand-in (the app's backend and the door cloud) and one Moquette broker for the
 * test class, since the door SDK's ApiUrls keeps the first base URL it sees, the user
 * logged in to the door SDK, and a door station on the broker.
 */
public class DoorCloud {
    public static final String PHONE = "13800000000";
    public static Backend cloud;
    public static int brokerPort;
    public static ServiceController<MQTTService> service;
    /** The topics that clients have subscribed to on the broker. */
    public static final List<String> SUBSCRIBED = new CopyOnWriteArrayList<>();

    /** Starts (or joins) the backend and the broker, points the app at them, logs the door SDK in. */
    public static void login() throws Exception {
        share();
        AppConstants.WEB_BASE_URL = cloud.url();
        ApiFactory.reset();
        ApiManager.OAUTH_URL = cloud.url() + "oauth/token";
        cloud.reply("oauth/token", "{\"code\":200,\"data\":{\"access_token\":\"at\",\"expires\":"
                + (System.currentTimeMillis() / 1000 + 3600) + ",\"host\":\"" + cloud.url().replaceAll("/$", "") + "\"}}");
        cloud.reply("user/login", "{\"code\":200,\"data\":{\"user\":{\"uid\":\"u1\",\"user_phone\":\"" + PHONE
                + "\"},\"token\":\"lt\",\"mqtt\":{\"ip\":\"127.0.0.1\",\"port\":\"" + brokerPort
                + "\",\"username\":\"u\",\"password\":\"p\"},\"sip\":{\"ip\":\"127.0.0.1\",\"port\":\"5060\",\"password\":\"s\"}}}");
        final List<String> results = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        XiaowoUtils.init(app, new XiaowoUtils.Callback() {
            @Override
            public void onSuccess(int code, String msg) {
                ZghlMClient.getInstance().login(PHONE, new ZghlStateListener() {
                    @Override
                    public void onSuccess(int code, String message) {
                        results.add("login");
                    }

                    @Override
                    public void onError(int code, String message) {
                        results.add("error " + message);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                results.add("init failed " + msg);
            }
        });
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.contains("login"));
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(MQTTService.class, started);
        cloud.requests.clear();
    }

    /** The system creates the MQTT service that the login started; it connects to the broker. */
    public static void connect() throws Exception {
        SUBSCRIBED.clear();
        service.create().startCommand(0, 1);
        await(() -> MqttManager.getInstance().connected && SUBSCRIBED.contains("/" + PHONE));
    }

    /** The MQTT listener that the main screen sets (MainActivity.initOpenDoor), which passes door events on. */
    public static void listenAsMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Method initOpenDoor = MainActivity.class.getDeclaredMethod("initOpenDoor");
        initOpenDoor.setAccessible(true);
        initOpenDoor.invoke(main);
    }

    public static void logout() {
        ZghlMClient.getInstance().logout();
        service.destroy();
    }

    /** A door station on the broker, subscribed to its own topic. */
    public static BlockingConnection doorStation(String topic) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + brokerPort);
        BlockingConnection door = mqtt.blockingConnection();
        door.connect();
        door.subscribe(new Topic[]{new Topic(topic, QoS.AT_MOST_ONCE)});
        return door;
    }

    /** Publishes an event to the user's topic, as a door station does. */
    public static void publish(BlockingConnection door, String from, String command, String m) throws Exception {
        door.publish("/" + PHONE, ("{\"f\":\"" + from + "\",\"t\":\"" + PHONE + "\",\"c\":\"" + command + "\",\"m\":" + m + "}").getBytes(),
                QoS.AT_MOST_ONCE, false);
    }

    /** The next screen of that class started (permission requests and other intents are skipped), or null. */
    public static Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** One backend and broker for the test class's JVM (the door SDK's ApiUrls keeps the first base URL it sees). */
    public static void share() throws Exception {
        if (cloud != null) return;
        try (ServerSocket s = new ServerSocket(0)) {
            brokerPort = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "" + brokerPort);
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        new Server().startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                SUBSCRIBED.add(message.getTopicFilter());
            }
        }));
        cloud = new Backend(Files.createTempDirectory("door").toFile());
    }
}
