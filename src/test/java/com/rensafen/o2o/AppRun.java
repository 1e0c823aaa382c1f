package com.rensafen.o2o;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenlanor.mclient.api.ApiManager;
import com.fenlanor.mclient.client.MQTTService;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;

import backend.Backend;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it runs here: the backend stand-in (answering from a copy of src/test/resources/start, where
 * "${backend}" becomes its URL) and the MQTT broker on 127.0.0.1, the app's base URLs pointed at them,
 * activities started as the system starts them, screens drawn to PNG files.
 */
public final class AppRun {
    /** A signed-in user as the backend gives one (login, user/getUser). */
    public static final String USER = "{\"alias\":\"a1\",\"topic\":\"c1\",\"gTopic\":\"g1\",\"user\":{\"token\":\"t1\","
            + "\"mobile\":\"13800000000\",\"name\":\"张三\",\"nick\":\"三\",\"community\":\"幸福小区\","
            + "\"cid\":1,\"bindCellId\":1,\"bindCellName\":\"幸福小区\"}}";

    public static Backend backend;
    public static int brokerPort;
    private static final java.util.List<String> replies = new java.util.ArrayList<>();

    /** Starts the stand-ins once and points the settings at them; call before the application boots. */
    public static synchronized void startServers() throws Exception {
        if (backend == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                brokerPort = s.getLocalPort();
            }
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", "" + brokerPort);
            p.setProperty("websocket_port", "disabled");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("allow_anonymous", "true");
            new Server().startServer(new MemoryConfig(p));
            File dir = Files.createTempDirectory("backend").toFile();
            backend = new Backend(dir);
            copyData(Paths.get(AppRun.class.getResource("/start").toURI()), dir.toPath());
            backend.reply("oauth/token", "{\"code\":200,\"data\":{\"access_token\":\"at\",\"expires\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + ",\"host\":\"" + backend.url().replaceAll("/$", "") + "\"}}");
            backend.reply("user/login", "{\"code\":200,\"data\":{\"user\":{\"uid\":\"u1\",\"user_phone\":\"13800000000\"},"
                    + "\"token\":\"lt\",\"mqtt\":{\"ip\":\"127.0.0.1\",\"port\":\"" + brokerPort
                    + "\",\"username\":\"u\",\"password\":\"p\"},\"sip\":{\"ip\":\"127.0.0.1\",\"port\":\"5060\",\"password\":\"s\"}}}");
        }
        AppConstants.WEB_BASE_URL = backend.url() + "app/";
        AppConstants.WEB_BASE_URL_BACKUP = backend.url() + "app/";
        AppConstants.API_BASE_URL = backend.url();
        ApiFactory.reset();
        ApiManager.OAUTH_URL = backend.url() + "oauth/token";
    }

    private static void copyData(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else if (f.toString().endsWith(".json")) {
                    String json = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    Files.write(target, json.replace("${backend}", backend.url()).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(f, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** A test's own reply for {@code path}, until {@link #resetReplies()}. */
    public static void reply(String path, String json) throws Exception {
        replies.add(path);
        backend.reply(path, json);
    }

    public static void resetReplies() throws Exception {
        for (String path : replies) {
            Files.deleteIfExists(new File(backend.dataDir, path + ".json").toPath());
        }
        replies.clear();
        copyData(Paths.get(AppRun.class.getResource("/start").toURI()), backend.dataDir.toPath());
        backend.requests.clear();
    }

    /** Whether the app sent a request to {@code path}. */
    public static boolean sent(String path) {
        return request(path) != null;
    }

    /** The body of the last request to {@code path}, or null. */
    public static String request(String path) {
        String body = null;
        for (String r : backend.requests) {
            if (r.startsWith(path + " ")) {
                body = r.substring(path.length() + 1);
            }
        }
        return body;
    }

    /** Signs a user in as the app keeps one (UserAccount), or signs out with null. */
    public static void signIn(String userJson) {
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
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static Application providersOf;

    /** The system creates the providers that the manifest declares (Picasso's gives Picasso its context). */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (providersOf != app) {
            providersOf = app;
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        installProviders();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that {@code from} started next (waiting up to 5 s), started as the system would. */
    public static Activity next(Activity from) throws Exception {
        return start(nextIntent(from));
    }

    /** The intent of the app's activity that {@code from} started next (waiting up to 5 s; other apps' skipped). */
    public static Intent nextIntent(Activity from) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("started outside the app: " + shadowOf(from).getNextStartedActivity());
                return false;
            }
            return next != null;
        }, 30000);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The door SDK's MQTT service, created as the system would create the service the SDK started. */
    public static void startDoorService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null) {
            if (MQTTService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
            }
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 50 ms pass on the looper clock too (delayed messages of the main and background loopers). */
    public static void tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** Runs the loopers until the condition holds (answers from the stand-in arrive on other threads). */
    public static void await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            tick();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Runs the loopers for a while. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
        }
        idle();
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + file);
        return file;
    }
}
