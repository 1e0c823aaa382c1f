package com.rensafen.o2o.ui.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the goods and service screen tests share: the backend stand-in, a signed-in user, waiting for replies. */
public final class GoodsTestSupport {
    private GoodsTestSupport() {
    }

    public static Backend startBackend(File dataDir) throws IOException {
        Backend backend = new Backend(dataDir);
        AppConstants.WEB_BASE_URL = backend.url();
        AppConstants.API_BASE_URL = backend.url();
        ApiFactory.reset();
        try {
            // the app gets it from PicassoProvider, which Robolectric does not start
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        return backend;
    }

    /** The user as user/getUser gives it. */
    public static String user(int staff) {
        return "{\"user\":{\"token\":\"t1\",\"mobile\":\"13800000001\",\"cid\":5,\"bindCellId\":5,"
                + "\"community\":\"阳光小区\",\"staff\":" + staff + "}}";
    }

    public static void logIn(int staff) {
        UserAccount.setUserInfo(new Gson().fromJson(user(staff), UserInfo.class));
    }

    /**
     * Clicks, then runs what the click posted. ButterKnife takes clicks again only once a runnable it posted has
     * run, for every view at once; a test that ended before it ran would leave clicks off, so they are put on first.
     */
    public static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the replies come from a background thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The reply of shop/shopDtl for one goods item. */
    public static String details(int id, String title, double price, double settlement, int number) {
        return "{\"urlPrefix\":\"http://127.0.0.1/\",\"isGroupon\":1,\"banner\":[{\"url\":\"b.png\"}],"
                + "\"deliverys\":[{\"icon\":\"自提\"}],\"data\":{\"numIid\":" + id + ",\"title\":\"" + title + "\","
                + "\"standard\":\"500g\",\"price\":" + price + ",\"settlementPrice\":" + settlement + ",\"refPrice\":"
                + (price + 1) + ",\"number\":" + number + ",\"outNum\":3,\"imgUrl\":\"g.png\",\"limitIcon\":\"\","
                + "\"typeIcon\":\"\",\"exTitle\":\"\",\"descript\":\"<p>desc " + id + "</p>\"}}";
    }

    /** The last request ("PATH BODY") the backend had for the path, or "" (other screens may ask too). */
    public static String lastRequest(Backend backend, String path) {
        for (int i = backend.requests.size() - 1; i >= 0; i--) {
            if (backend.requests.get(i).startsWith(path + " ")) return backend.requests.get(i);
        }
        return "";
    }

    public static int count(Backend backend, String path) {
        int n = 0;
        for (String request : backend.requests) {
            if (request.startsWith(path + " ")) n++;
        }
        return n;
    }

    /** A goods list page (shop/shopIndex, shop/shopFind) with the given titles. */
    public static String goodsPage(int pageIndex, int pageTotal, String... titles) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) items.append(',');
            items.append("{\"numIid\":").append(100 + i).append(",\"title\":\"").append(titles[i])
                    .append("\",\"price\":9.5,\"imgUrl\":\"a.png\",\"limitIcon\":\"\",\"typeIcon\":\"\",\"outNum\":1}");
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1/\",\"pageIndex\":" + pageIndex
                + ",\"pageTotal\":" + pageTotal + ",\"dataList\":[" + items + "]}}";
    }
}
