package com.mirolio.sxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mirolio.sxsdk.activity.BindingAtActivity;
import com.mirolio.sxsdk.dncry.AESEDncryption;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sxserver.SxServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SxPayTest {
    private SxServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AESEDncryption.KEY = "sx-test-key";
        server = new SxServer();
        SXAppClient.HTTPURL = server.gatewayUrl();
        SXAppClient.httpIp = server.baseUrl();
        SXAppClient.MEMBERNO = null;
        SXAppClient.TOKENSTR = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the next screen that the SDK starts and starts it. */
    private static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launchBindsThenLandsOnWalletPageWhenNotLoggedIn() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "A1");
        map.put("merchantNo", "M1");
        map.put("openid", "O1");
        map.put("mode", "00");
        map.put("ftFlag", "00");
        map.put("orderNo", "ORDER1");
        SxUtils.GoSxPlugin(RuntimeEnvironment.getApplication(), map, results::add);

        BindingAtActivity binding = next(BindingAtActivity.class);
        binding.findViewById(R.id.binding_at_activity_button).performClick();
        next(SdkMainActivity.class);
        assertEquals("ORDER1", server.requests.get(0).getJSONObject("msgreq").getString("out_trade_no"));
        assertEquals("00", server.requests.get(0).getJSONObject("msgreq").getString("returnFlag"));
    }
}
