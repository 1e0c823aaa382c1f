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
    public static Backend backend;
    public static int brokerPort;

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
        AppConstants.WEB_BASE_URL = backend.url();
        AppConstants.WEB_BASE_URL_BACKUP = backend.url();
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
                    Files.copy(f, target);
                }
            }
        }
    }

    /** Signs a user in as the app keeps one (UserAccount), or signs out with null. */
    public static void signIn(String userJson) {
        if (userJson == null) {
            UserAccount.clearUserInfo();
        } else {
            UserAccount.setUserInfo(new com.google.gson.Gson().fromJson(userJson, UserInfo.class));
            UserAccount.saveUserInfo();
        }
    }

    /** The manifest's launcher activity, started by its launcher intent (after the manifest's providers). */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system creates the providers that the manifest declares (Picasso's gives Picasso its context)
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that {@code from} started last (waiting up to 5 s), started as the system would. */
    public static Activity next(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return start(shadowOf(from).getNextStartedActivity());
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

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    public static void await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Runs the main looper for a while. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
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
