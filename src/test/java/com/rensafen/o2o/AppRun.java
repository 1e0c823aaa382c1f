/*
 * Starts a JVM-wide backend, serving JSON from a temp directory, and an in-memory Moquette MQTT
 * broker once in startServers. Before each test it resets the backend's files and request log,
 * installs the manifest's content providers and signs a user in. Activities are started through
 * ActivityControllers kept in screens, and closeScreens ends them afterwards. await, run and tick
 * advance the main looper's clock and real time together, so answers arriving on server threads
 * are seen. The door helpers run in order: loginToTheDoorCloud, then connect, then doorStation and
 * publish, with logoutOfTheDoorCloud last.
 */
package com.rensafen.o2o;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.fenlanor.mclient.api.ApiManager;
import com.fenlanor.mclient.client.MQTTService;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.mqtt.MqttManager;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;
import com.rensafen.o2o.ui.module.main.MainActivity;

import backend.Backend;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.FutureConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as it runs here, and the one set-up of every test: the backend stand-in (answering from a copy of
 * src/test/resources/start, where "${backend}" becomes its URL, "${host}" that URL without its "/" and "${broker}" the
 * broker's port) and the MQTT broker
 * on 127.0.0.1, one of each for the JVM, the app's base URLs pointed at them, a signed-in user, activities started as
 * the system starts them, waits, lookups and screens drawn to PNG files. A screen test extends it; the start and
 * other tests call its statics.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /** A signed-in user as the backend gives one (login, user/getUser). */
    public static final String USER = "{\"alias\":\"a1\",\"topic\":\"c1\",\"gTopic\":\"g1\",\"user\":{\"token\":\"t1\","
            + "\"mobile\":\"13800000000\",\"name\":\"张三\",\"nick\":\"三\",\"community\":\"幸福小区\","
            + "\"cid\":1,\"bindCellId\":1,\"bindCellName\":\"幸福小区\"}}";
    /** The signed-in user's phone, the door SDK's user and MQTT topic. */
    public static final String PHONE = "13800000000";

    /**
     * Null until startServers first runs; once set, later calls skip starting servers and only
     * point the settings at it again.
     */
    public static Backend backend;
    /**
     * A free port found at start-up; the broker listens on it, and ${broker} in the start files
     * becomes it.
     */
    private static int brokerPort;
    /** The topics that clients have subscribed to on the broker. */
    public static final List<String> SUBSCRIBED = new CopyOnWriteArrayList<>();
    /**
     * Every controller that start() built, in start order, until closeScreens ends them.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Before each test: the servers, the start's replies, the manifest's providers and a signed-in user. */
    @Before
    public void startApp() throws Exception {
        // startServers comes first because resetReplies needs backend; providers are in place
        // before the user is signed in and before any screen is built.
        startServers();
        resetReplies();
        installProviders();
        signIn(USER);
    }

    /** After each test: its screens are closed, as the system closes them. */
    @After
    public void closeScreens() {
        // Pause, stop and destroy follow the system's order, and clearing the list keeps a screen
        // from being closed twice.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    /** Starts the stand-ins once and points the settings at them; runs before the application boots. */
    @BeforeClass
    public static synchronized void startServers() throws Exception {
        // Together with synchronized, this check keeps two callers from starting two brokers.
        if (backend == null) {
            // Binding port 0 lets the OS choose a free port; the socket is closed again so the
            // broker can bind that port.
            try (ServerSocket s = new ServerSocket(0)) {
                brokerPort = s.getLocalPort();
            }
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", "" + brokerPort);
            // Plain TCP only, nothing stored between runs, and clients may connect without
            // credentials.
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
                    System.err.println("broker: " + error);
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage message) {
                    // Records each subscribed topic filter, which is how connect and the tests see
                    // a client subscribe.
                    SUBSCRIBED.add(message.getTopicFilter());
                }
            }));
            // The backend serves from a new temp directory, which is empty until resetReplies
            // fills it.
            backend = new Backend(Files.createTempDirectory("backend").toFile());
            resetReplies();
        }
        // Runs on every call, so the app's URLs point at the backend even when the servers already
        // existed.
        AppConstants.WEB_BASE_URL = backend.url() + "app/";
        AppConstants.WEB_BASE_URL_BACKUP = backend.url() + "app/";
        AppConstants.API_BASE_URL = backend.url();
        ApiFactory.reset();
        ApiManager.OAUTH_URL = backend.url() + "oauth/token";
    }

    /** The backend answers with the start's replies alone again and forgets its requests. */
    public static void resetReplies() throws Exception {
        Path data = backend.dataDir.toPath();
        try (Stream<Path> files = Files.walk(data)) {
            // Deletes deepest first: reverse order puts data/a/b.json before data/a, so each
            // directory is already empty when it is deleted, and data itself stays.
            files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(data)).forEach(f -> f.toFile().delete());
        }
        // Paths.get on the resource URI needs /start to be a directory on disk rather than an
        // entry inside a jar.
        Path from = Paths.get(AppRun.class.getResource("/start").toURI());
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each target's parent exists by
            // the time a file is written.
            for (Path f : (Iterable<Path>) files::iterator) {
                // Relativized, then resolved by string: start/user/x.json lands at
                // data/user/x.json.
                Path target = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else if (f.toString().endsWith(".json")) {
                    String json = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    // ${host} is the URL with one trailing slash removed, so a URL ending in
                    // /path/ gives one ending in /path.
                    json = json.replace("${backend}", backend.url()).replace("${host}", backend.url().replaceAll("/$", ""));
                    // ${broker} becomes the port in decimal; files that are not .json are copied
                    // unchanged.
                    Files.write(target, json.replace("${broker}", "" + brokerPort).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(f, target);
                }
            }
        }
        // The request log is cleared after the replies are back, so a test sees only its own
        // requests.
        backend.requests.clear();
    }

    /** The backend's reply for {@code path} from now on (until {@link #resetReplies()}). */
    public static void reply(String path, String json) throws Exception {
        backend.reply(path, json);
    }

    /** Whether the app sent a request to {@code path}. */
    public static boolean sent(String path) {
        return count(path) > 0;
    }

    public static int count(String path) {
        int n = 0;
        // Requests are kept as path, a space, then the body; matching the path plus a space keeps
        // usergate/open from counting usergate/openAll.
        for (String r : backend.requests) if (r.startsWith(path + " ")) n++;
        return n;
    }

    /** The body of the last request to {@code path}, or "" when there was none. */
    public static String last(String path) {
        String body = "";
        // Each match overwrites body, so the last one wins: usergate/open guid=key-guid-1 gives
        // guid=key-guid-1.
        for (String r : backend.requests) if (r.startsWith(path + " ")) body = r.substring(path.length() + 1);
        return body;
    }

    /** Waits for a request to {@code path} and returns the last one's body. */
    public static String request(String path) throws Exception {
        await(() -> sent(path));
        return last(path);
    }

    /** Signs a user in as the app keeps one (UserAccount), or signs out with null. */
    public static void signIn(String userJson) {
        // A new FunctionStateBean on every sign-in or sign-out, so function state from an earlier
        // test does not carry over.
        AppConstants.functionState = new com.rensafen.o2o.data.model.FunctionStateBean();
        if (userJson == null) {
            UserAccount.clearUserInfo();
        } else {
            UserAccount.setUserInfo(new com.google.gson.Gson().fromJson(userJson, UserInfo.class));
            UserAccount.saveUserInfo();
        }
    }

    /** The manifest's launcher activity, started by its launcher intent. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The Application that last got the providers; Robolectric gives each test a fresh
     * Application, so providers are set up once per test however often start is called.
     */
    private static Application providersOf;

    /** The system creates the providers that the manifest declares (Picasso's gives Picasso its context). */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (providersOf != app) {
            providersOf = app;
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // Each provider's class is loaded by its manifest name and registered under its
                // authority.
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
            }
        }
    }

    /** Starts the activity that the intent names, as the system would; the test's end closes it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent has none and fails here.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static <T extends Activity> T start(Class<T> type) throws Exception {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        installProviders();
        // setup runs create, start, post-create, resume and visible; idle then runs what those
        // steps posted, so the returned activity has settled.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** The main screen hosts its tabs this way: the fragment in a BaseActivity. */
    public static class Host extends BaseActivity {
        /**
         * Robolectric creates Host itself, so host() passes the fragment through this static, and
         * each Host takes whatever it holds at onCreate.
         */
        static Fragment next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets the contentFrame id so that the transaction below can add into it.
            frame.setId(R.id.contentFrame);
            setContentView(frame);
            // commitNow attaches the fragment before onCreate returns, so the caller finds it in
            // place.
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, next).commitNow();
        }
    }

    /** The fragment shown in a {@link Host}. */
    public static Host host(Fragment fragment) throws Exception {
        Host.next = fragment;
        return start(Host.class);
    }

    /** The activity that {@code from} started next, started as the system would. */
    public static Activity next(Activity from) throws Exception {
        return start(nextIntent(from));
    }

    /** Waits for the next intent that {@code from} started (permission requests skipped) and returns it. */
    public static Intent nextIntent(Activity from) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // A permission request is taken off the queue and the wait goes on, so a screen that
            // asks for permissions first still yields its real next screen.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Only peeked above; taken off the queue here.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen of that class that the app started (other intents skipped), or null. */
    public static Intent started(Class<?> screen) {
        // Takes intents off the queue as it goes, so skipped ones are gone: with A, B, A queued,
        // started(B) leaves only the second A.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** The door SDK's MQTT service, created as the system would create the service the SDK started. */
    public static void startDoorService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Drains every started-service intent; only MQTTService's are created and sent a start
        // command, and the rest are dropped.
        while (started != null) {
            if (MQTTService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
            }
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
    }

    /** Clicks, then runs what the click posted (ButterKnife takes clicks again once a runnable it posted has run). */
    public static void click(View view) throws Exception {
        // enabled is a static field that all ButterKnife click listeners share; forcing it to true
        // lets this click count even when an earlier click's re-enabling runnable has not run.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        // The decor view covers the whole window, so any id in the activity is found.
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The row at {@code position} of a list, laid out on a tall screen, once it is there. */
    public static View row(RecyclerView list, int position) throws Exception {
        await(() -> {
            // Measured and laid out at 1080 by 6000 on every try, so rows far down a list get
            // bound; the wait ends once the row's holder exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a toast and returns the latest one's text. */
    public static String toast() throws Exception {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of a dialog, or null. */
    public static String message(Dialog dialog) {
        // android.R.id.message is the framework dialog's message view; a dialog without one gives
        // null, as a null dialog does.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 20 ms pass, on the looper clock too (the main looper's delayed messages run as they fall due). */
    private static void tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The sleep gives server threads real time, and the looper advance lets delayed posts run,
        // so a post delayed by 100 ms runs on the fifth tick.
        Thread.sleep(20);
    }

    /** Runs the loopers until the condition holds (answers from the stand-ins arrive on other threads), 30 s at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        // The deadline is wall-clock time; a condition that already holds returns at once, without
        // a tick.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after 30 s");
            tick();
        }
    }

    /** Runs the loopers for a while: {@code millis} on the looper clock, and at least as long in real time. */
    public static void run(long millis) throws Exception {
        // Steps of 20 ms: run(1000) is 50 ticks, and run(30) is 2 ticks, or 40 ms; idle then runs
        // whatever is due at the end.
        for (long t = 0; t < millis; t += 20) tick();
        idle();
    }

    /** Logs the signed-in user in to the door SDK (its cloud is the backend stand-in) and returns its MQTT service. */
    public static ServiceController<MQTTService> loginToTheDoorCloud() throws Exception {
        // Copy-on-write, so await can poll it while the callbacks add to it.
        final List<String> results = new CopyOnWriteArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Login is attempted only after init succeeds; a failed init records its message instead.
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
        // Waits for any outcome, then fails with the whole list unless login succeeded.
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.contains("login"));
        // The login started the MQTT service; only its controller is built here, and connect
        // creates the service later.
        ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, shadowOf(app).getNextStartedService());
        // Requests made while logging in are cleared, so a test sees only its own.
        backend.requests.clear();
        return service;
    }

    /** The system creates the MQTT service that the login started; it connects to the broker. */
    public static void connect(ServiceController<MQTTService> service) throws Exception {
        // Cleared first, so the wait below sees this connection's subscription and not an earlier
        // one.
        SUBSCRIBED.clear();
        // Created, then given a start command with flags 0 and start id 1, as the system would
        // deliver it.
        service.create().startCommand(0, 1);
        await(() -> MqttManager.getInstance().connected && SUBSCRIBED.contains("/" + PHONE));
    }

    /** The MQTT listener that the main screen sets (MainActivity.initOpenDoor), which passes door events on. */
    public static void listenAsMainScreen() throws Exception {
        Method initOpenDoor = MainActivity.class.getDeclaredMethod("initOpenDoor");
        initOpenDoor.setAccessible(true);
        // The MainActivity is only constructed, with no lifecycle run, and initOpenDoor is called
        // on it directly.
        initOpenDoor.invoke(Robolectric.buildActivity(MainActivity.class).get());
    }

    public static void logoutOfTheDoorCloud(ServiceController<MQTTService> service) {
        // The SDK logs out before its service is destroyed.
        ZghlMClient.getInstance().logout();
        service.destroy();
    }

    /** A door station on the broker, subscribed to its own topic (one connection attempt, 30 s at most each step). */
    public static BlockingConnection doorStation(String topic) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + brokerPort);
        // One connection attempt and no reconnects, so a broker that is not there fails the test
        // instead of being retried.
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        FutureConnection door = mqtt.futureConnection();
        door.connect().await(30, TimeUnit.SECONDS);
        door.subscribe(new Topic[]{new Topic(topic, QoS.AT_MOST_ONCE)}).await(30, TimeUnit.SECONDS);
        return new BlockingConnection(door);
    }

    /** Publishes an event to the user's topic, as a door station does. */
    public static void publish(BlockingConnection door, String from, String command, String m) throws Exception {
        // m goes in unquoted, so it must already be JSON: door1 and callUp give
        // {"f":"door1","t":PHONE,"c":"callUp","m":...}, and an empty text is passed as a quoted
        // empty string.
        door.publish("/" + PHONE, ("{\"f\":\"" + from + "\",\"t\":\"" + PHONE + "\",\"c\":\"" + command + "\",\"m\":" + m + "}").getBytes(),
                QoS.AT_MOST_ONCE, false);
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        // idle first so pending layout runs; the decor view must have a size by then, because
        // createBitmap rejects a zero width or height.
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screenshots
        // when it is missing.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + file);
        return file;
    }
}
