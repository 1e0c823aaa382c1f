package com.mirolio.sxsdk;

import static com.rensafen.o2o.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirolio.sxsdk.activity.BindingAtActivity;
import com.mirolio.sxsdk.activity.LoginActivity;
import com.mirolio.sxsdk.activity.QRcodePayActivity;
import com.mirolio.sxsdk.activity.SxSdkMenuActivity;
import com.mirolio.sxsdk.mybankcard.MyBankCardListFragment;
import com.mirolio.sxsdk.ocr.CameraBankcardActivity;
import com.mirolio.sxsdk.sxpay.PayDetailFragment;
import com.mirolio.sxsdk.sxpay.PayPsdCodeFragment;
import com.mirolio.sxsdk.sxpay.PayResultFragment;
import com.mirolio.sxsdk.dncry.AESEDncryption;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** Waits for the next screen that the SDK starts and starts it. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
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

    private LoginActivity logIn(String ftFlag) throws Exception {
        SXAppClient.ftFlag = ftFlag;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_member)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("abcd1234");
        login.findViewById(R.id.activity_login_button).performClick();
        return login;
    }

    private JSONObject request(String service) throws Exception {
        for (JSONObject r : server.requests) {
            if (service.equals(r.getJSONObject("msghead").getString("servicename"))) return r.getJSONObject("msgreq");
        }
        throw new AssertionError(service + " not sent");
    }

    @Test
    public void walletLoginOpensTheScreenTheHostAskedFor() throws Exception {
        logIn("03");
        next(SxSdkMenuActivity.class);
        assertEquals("M13800000000", SXAppClient.MEMBERNO);
        assertEquals("1", request("memberLogin").getString("keyId"));
        assertEquals("M13800000000", request("checkOpenId").getString("memberNo"));
    }

    @Test
    public void passGuardWithoutLicenceGivesNoCiphertext() throws Exception {
        LoginActivity login = logIn("03");
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_delete2).getVisibility());
        next(SxSdkMenuActivity.class);
        assertEquals("", request("memberLogin").getJSONObject("member").getString("loginPwd"));
    }

    @Test
    public void bankCardListShowsTheMembersCards() throws Exception {
        server.reply("memberAccList", "{retcode:'0000',acclist:["
                + "{bankName:'Bank A',memberAccRes:{accountno:'6222***1111',isdefault:'1',cardtype:'1',seqid:'S1'}},"
                + "{bankName:'Bank B',memberAccRes:{accountno:'6222***2222',isdefault:'0',cardtype:'3',seqid:'S2'}}]}");
        SXAppClient.MEMBERNO = "M1";
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        ListView list = Robolectric.buildActivity(MyBankCardListFragment.class).setup().get().findViewById(R.id.mybanklist_cardlist);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("M1", request("memberAccList").getJSONObject("memberacc").getString("memberno"));
    }

    @Test
    public void unpaidOrderIsReportedToTheHost() throws Exception {
        SXAppClient.mCallback = results::add;
        SXAppClient.orderNo = "ORDER1";
        SXAppClient.MEMBERNO = "M1";
        server.reply("memberBind", "{retcode:'0000',body:'Order 1',payserviceNo:'1',total_fee:'10.00',balanceAvailable:'50.00',memberAccList:''}");
        server.reply("creditBalanceLimit", "{retcode:'0000',dayAvailable:'100',yearAvailable:'1000'}");
        server.reply("memberSmallFreeSet", "{retcode:'0000',smallOpen:'1',money:'20'}");
        PayDetailFragment detail = Robolectric.buildActivity(PayDetailFragment.class).setup().get();
        await(() -> detail.findViewById(R.id.pay_detail_btn).isEnabled() && server.requests.size() == 1);
        detail.findViewById(R.id.pay_detail_acc_rel).performClick();
        detail.findViewById(R.id.pay_detail_btn).performClick();
        PayPsdCodeFragment psd = next(PayPsdCodeFragment.class);
        ((EditText) psd.findViewById(R.id.pay_psd_passguarded)).setText("135790");
        await(() -> server.requests.size() == 4);
        psd.findViewById(R.id.pay_gopay_btn).performClick();
        PayResultFragment result = next(PayResultFragment.class);
        assertEquals("ORDER1", request("plugPay").getString("platTransNo"));
        result.findViewById(R.id.pay_suc_finish_btn).performClick();
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("paying"));
    }

    @Test
    public void anUnusedPayCodeIsReplacedNotTakenForPaid() throws Exception {
        Robolectric.buildActivity(QRcodePayActivity.class, new Intent().putExtra("codeStr", "C1")).setup();
        await(() -> server.requests.size() == 2);
        assertEquals("C1", request("memberAuthCodeQue").getString("auth_code"));
        request("memberAuthCodeGen");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void bankCardScanStopsWithoutTheOcrLicence() throws Exception {
        CameraBankcardActivity scan = Robolectric.buildActivity(CameraBankcardActivity.class,
                new Intent().putExtra("ocrflag", "003")).setup().get();
        await(scan::isFinishing);
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
    }
}
