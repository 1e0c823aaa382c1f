/*
 * Runs the payment SDK's screens under Robolectric against an SxServer that records each request
 * and answers with canned replies. setUp gives every test a fresh server and resets the static
 * SXAppClient fields the SDK reads, so one test's member number or token does not carry over.
 * Tests drive a screen, follow the screen the SDK starts with next, then check recorded requests
 * by service name with request, or the strings the SDK hands to the host callback in results.
 */
package com.mirolio.sxsdk;

import static com.rensafen.o2o.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.engine.card.data.IdCardInfo;
import com.mirolio.sxsdk.activity.BindingAtActivity;
import com.mirolio.sxsdk.activity.LoginActivity;
import com.mirolio.sxsdk.activity.QRcodePayActivity;
import com.mirolio.sxsdk.activity.SxSdkMenuActivity;
import com.mirolio.sxsdk.mybankcard.MyBankCardListFragment;
import com.mirolio.sxsdk.ocr.CameraActivity;
import com.mirolio.sxsdk.ocr.CameraBankcardActivity;
import com.mirolio.sxsdk.realauth.NewRealauthShowPhotoTwoActivity;
import com.mirolio.sxsdk.realauth.SmallloanRealauthActivity;
import com.mirolio.sxsdk.sxpay.PayDetailFragment;
import com.mirolio.sxsdk.sxpay.PayNewAddBankInfoFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sxserver.SxServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SxPayTest {
    /**
     * New for each test and stopped in tearDown; its requests list holds the request JSON in the
     * order received.
     */
    private SxServer server;
    /**
     * Collects every string the SDK passes to the host callback in tests that register
     * results::add.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Set only when this test installed the Picasso singleton, so tearDown clears only one it put
     * there.
     */
    private boolean picassoSet;

    @Before
    public void setUp() throws Exception {
        // These are static fields shared by all SDK classes, so they are reset before each test
        // points the client at the new server.
        AESEDncryption.KEY = "sx-test-key";
        server = new SxServer();
        SXAppClient.HTTPURL = server.gatewayUrl();
        SXAppClient.httpIp = server.baseUrl();
        SXAppClient.MEMBERNO = null;
        SXAppClient.TOKENSTR = null;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Picasso's setSingletonInstance throws once a singleton exists, so the field is cleared
        // through reflection to let the next test install its own.
        if (picassoSet) picassoSingleton().set(null, null);
    }

    private static Field picassoSingleton() throws Exception {
        // The singleton is a private static field, so get and set are called with a null target.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        return singleton;
    }

    /** A Picasso for screens that load images (no content provider gives it a context here); tearDown takes it away. */
    private void picasso() throws Exception {
        // Installs a Picasso only if none exists, which avoids the exception from setting it
        // twice.
        if (picassoSingleton().get(null) == null) {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
            picassoSet = true;
        }
    }

    /** Waits for the next screen that the SDK starts and starts it. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // The SDK starts screens on the application, so the shadow of the application holds the
        // pending intents.
        Application app = RuntimeEnvironment.getApplication();
        // Waits because the SDK may start the screen only after a server reply.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails the test if the SDK started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the same intent so its extras reach it, and runs it to the
        // resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launchBindsThenLandsOnWalletPageWhenNotLoggedIn() throws Exception {
        // Launch parameters as a host app would pass them; results::add is the host callback.
        Map<String, String> map = new HashMap<>();
        map.put("appid", "A1");
        map.put("merchantNo", "M1");
        map.put("openid", "O1");
        map.put("mode", "00");
        map.put("ftFlag", "00");
        map.put("orderNo", "ORDER1");
        SxUtils.GoSxPlugin(RuntimeEnvironment.getApplication(), map, results::add);

        BindingAtActivity binding = next(BindingAtActivity.class);
        // Pressing the binding button sends the first request and leads to the main screen when no
        // member is logged in.
        binding.findViewById(R.id.binding_at_activity_button).performClick();
        next(SdkMainActivity.class);
        // The order number given at launch must reach the server as out_trade_no, and the mode
        // value as returnFlag.
        assertEquals("ORDER1", server.requests.get(0).getJSONObject("msgreq").getString("out_trade_no"));
        assertEquals("00", server.requests.get(0).getJSONObject("msgreq").getString("returnFlag"));
    }

    /**
     * Sets ftFlag first, since it chooses where a successful login leads, then fills in the member
     * number and password and presses login.
     */
    private LoginActivity logIn(String ftFlag) throws Exception {
        SXAppClient.ftFlag = ftFlag;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_member)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("abcd1234");
        login.findViewById(R.id.activity_login_button).performClick();
        return login;
    }

    /**
     * Returns the msgreq body of the first recorded request whose msghead servicename matches, and
     * fails the test if none was sent.
     */
    private JSONObject request(String service) throws Exception {
        for (JSONObject r : server.requests) {
            if (service.equals(r.getJSONObject("msghead").getString("servicename"))) return r.getJSONObject("msgreq");
        }
        throw new AssertionError(service + " not sent");
    }

    @Test
    public void walletLoginOpensTheScreenTheHostAskedFor() throws Exception {
        // With ftFlag "03" login leads to the menu screen, after a memberLogin and then a
        // checkOpenId request carrying the member number.
        logIn("03");
        next(SxSdkMenuActivity.class);
        // The member number stored after login is "M" followed by the typed phone number.
        assertEquals("M13800000000", SXAppClient.MEMBERNO);
        assertEquals("1", request("memberLogin").getString("keyId"));
        assertEquals("M13800000000", request("checkOpenId").getString("memberNo"));
    }

    @Test
    public void passGuardWithoutLicenceGivesNoCiphertext() throws Exception {
        // The second delete button stays hidden, and the password field yields an empty loginPwd
        // in the memberLogin request.
        LoginActivity login = logIn("03");
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_delete2).getVisibility());
        next(SxSdkMenuActivity.class);
        assertEquals("", request("memberLogin").getJSONObject("member").getString("loginPwd"));
    }

    @Test
    public void bankCardListShowsTheMembersCards() throws Exception {
        // The reply lists two cards, so the list must show two rows, and the member number set
        // below must appear in the request.
        server.reply("memberAccList", "{retcode:'0000',acclist:["
                + "{bankName:'Bank A',memberAccRes:{accountno:'6222***1111',isdefault:'1',cardtype:'1',seqid:'S1'}},"
                + "{bankName:'Bank B',memberAccRes:{accountno:'6222***2222',isdefault:'0',cardtype:'3',seqid:'S2'}}]}");
        SXAppClient.MEMBERNO = "M1";
        // The card list loads bank images, so a Picasso must exist before the screen starts.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        ListView list = Robolectric.buildActivity(MyBankCardListFragment.class).setup().get().findViewById(R.id.mybanklist_cardlist);
        // The adapter is set only once the server reply arrives.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("M1", request("memberAccList").getJSONObject("memberacc").getString("memberno"));
    }

    @Test
    public void unpaidOrderIsReportedToTheHost() throws Exception {
        // Follows a payment from the order detail through the password screen to the result
        // screen, where finishing hands the host exactly one message starting with "paying".
        SXAppClient.mCallback = results::add;
        SXAppClient.orderNo = "ORDER1";
        SXAppClient.MEMBERNO = "M1";
        server.reply("memberBind", "{retcode:'0000',body:'Order 1',payserviceNo:'1',total_fee:'10.00',balanceAvailable:'50.00',memberAccList:''}");
        server.reply("creditBalanceLimit", "{retcode:'0000',dayAvailable:'100',yearAvailable:'1000'}");
        server.reply("memberSmallFreeSet", "{retcode:'0000',smallOpen:'1',money:'20'}");
        PayDetailFragment detail = Robolectric.buildActivity(PayDetailFragment.class).setup().get();
        // Waits for the first request to finish loading the order, and for no other request to
        // have been sent yet.
        await(() -> detail.findViewById(R.id.pay_detail_btn).isEnabled() && server.requests.size() == 1);
        detail.findViewById(R.id.pay_detail_acc_rel).performClick();
        detail.findViewById(R.id.pay_detail_btn).performClick();
        PayPsdCodeFragment psd = next(PayPsdCodeFragment.class);
        ((EditText) psd.findViewById(R.id.pay_psd_passguarded)).setText("135790");
        // Typing the password triggers more requests; the wait ends when four in all have been
        // recorded.
        await(() -> server.requests.size() == 4);
        psd.findViewById(R.id.pay_gopay_btn).performClick();
        PayResultFragment result = next(PayResultFragment.class);
        // The order number set above must be sent as platTransNo in the pay request.
        assertEquals("ORDER1", request("plugPay").getString("platTransNo"));
        result.findViewById(R.id.pay_suc_finish_btn).performClick();
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("paying"));
    }

    @Test
    public void balancePayWithoutAKnownBalanceAsksToCheckItInsteadOfCrashing() throws Exception {
        // The memberBind reply here leaves out balanceAvailable.
        SXAppClient.orderNo = "ORDER1";
        SXAppClient.MEMBERNO = "M1";
        server.reply("memberBind", "{retcode:'0000',body:'Order 1',payserviceNo:'1',total_fee:'10.00',memberAccList:''}");
        PayDetailFragment detail = Robolectric.buildActivity(PayDetailFragment.class).setup().get();
        await(() -> detail.findViewById(R.id.pay_detail_btn).isEnabled());
        detail.findViewById(R.id.pay_detail_acc_rel).performClick();
        detail.findViewById(R.id.pay_detail_btn).performClick();
        // Instead of paying, the screen must show a dialog asking the user to check the account
        // balance.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.addbankcard_dialog_content);
        assertEquals("请检查电子账户余额是否充足", message.getText().toString());
    }

    @Test
    public void aNewCreditCardCanBePaidOnceItsSmsCodeIsTyped() throws Exception {
        SXAppClient.MEMBERNO = "M1";
        server.reply("cabinQry", "{retcode:'0000',retshow:'',memo:'Bank A',pcImgUrl:'" + server.baseUrl() + "/a.png',cardKind:'2',resultmsg:'000'}");
        // The reply names a bank image, so a Picasso is installed for loading it.
        picasso();
        Bundle order = new Bundle();
        order.putString("payNo", "ORDER1");
        order.putString("price", "10.00");
        order.putString("payType", "0001");
        order.putString("reqWay", "2");
        // The order reaches the screen as a Bundle under the "mBundle" extra.
        PayNewAddBankInfoFragment pay = Robolectric.buildActivity(PayNewAddBankInfoFragment.class, new Intent().putExtra("mBundle", order)).setup().get();
        ((EditText) pay.findViewById(R.id.auth_bank_bankcode_et)).setText("6225880000000000");
        await(() -> pay.findViewById(R.id.realauth_reditedate_layout).getVisibility() == View.VISIBLE);
        ((EditText) pay.findViewById(R.id.realnamebindcard_et_creditdate)).setText("07/30");
        ((EditText) pay.findViewById(R.id.realnamebindcard_et_creditcvv)).setText("123");
        ((CheckBox) pay.findViewById(R.id.realnamebindcard_checkbox)).setChecked(true);
        ((EditText) pay.findViewById(R.id.realnamebindcard_et_noteCode)).setText("123456");
        // With card, expiry, CVV, agreement box and SMS code filled in, the submit button must be
        // enabled.
        assertTrue(pay.findViewById(R.id.realnamebindcard_button).isEnabled());
    }

    @Test
    public void openingTheOfferOnThePaidScreenStillReportsThePayment() throws Exception {
        // The result screen asks for an offer, and the reply supplies the offer link and its
        // image.
        SXAppClient.mCallback = results::add;
        SXAppClient.MEMBERNO = "M1";
        server.reply("checkOrderQualified", "{retcode:'0000',resString:'" + server.baseUrl() + "/offer',imgSrc:'"
                + server.baseUrl() + "/offer.png',isdkImg:''}");
        picasso();
        Bundle paid = new Bundle();
        paid.putString("price", "10.00");
        paid.putString("payNo", "ORDER1");
        paid.putString("errorMsg", "");
        paid.putString("errorFlag", "1");
        PayResultFragment result = Robolectric.buildActivity(PayResultFragment.class, new Intent().putExtra("mBundle", paid)).setup().get();
        View offer = result.findViewById(R.id.pay_fragment_result_schoolimg);
        // The offer image becomes visible only after the reply arrives.
        await(() -> offer.getVisibility() == View.VISIBLE);
        offer.performClick();
        // Opening the offer must still pass exactly one "success" to the host.
        assertEquals("[success]", results.toString());
    }

    @Test
    public void anUnusedPayCodeIsReplacedNotTakenForPaid() throws Exception {
        // Opening the pay-code screen with a code must query it and then generate a new one, two
        // requests in all.
        Robolectric.buildActivity(QRcodePayActivity.class, new Intent().putExtra("codeStr", "C1")).setup();
        await(() -> server.requests.size() == 2);
        assertEquals("C1", request("memberAuthCodeQue").getString("auth_code"));
        request("memberAuthCodeGen");
        // No screen may start afterwards, so the unused code is not handled as a finished payment.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void bankCardScanStopsWithoutTheOcrLicence() throws Exception {
        // Starts the bank-card scan with ocrflag "003"; without a licence the screen must finish
        // with the toast "授权失败！".
        CameraBankcardActivity scan = Robolectric.buildActivity(CameraBankcardActivity.class,
                new Intent().putExtra("ocrflag", "003")).setup().get();
        await(scan::isFinishing);
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRetakenBackSidePhotoPassesItsIssueAndValidityOn() throws Exception {
        Bundle card = new Bundle();
        card.putString("issue", "旧区公安分局");
        card.putString("valid", "2005.01.01-2015.01.01");
        NewRealauthShowPhotoTwoActivity two = Robolectric.buildActivity(NewRealauthShowPhotoTwoActivity.class,
                new Intent().putExtra("mBundle", card).putExtra("payPsdFlag", "1")).setup().get();
        // Pressing retake must open CameraActivity for a result, with ocrflag "002".
        two.findViewById(R.id.newrealauth_show_rephoto_two).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals("002", camera.intent.getStringExtra("ocrflag"));
        // The stand-in OCR engine has no licence and recognises nothing, so the scan's result is made here as
        // CameraActivity makes it for a back side: the engine's GBK JSON with an empty Name, result code 200.
        String back = "{\"Name\":{\"value\":\"\"},\"Issue\":{\"value\":\"新区公安分局\"},"
                + "\"Valid\":{\"value\":\"2016.03.01-2036.03.01\"}}";
        shadowOf(two).receiveResult(camera.intent, 200,
                new Intent().putExtra("idcardinfo", new IdCardInfo(back.getBytes("gbk"))));
        // After the new scan, pressing next must pass the new issue and validity to
        // SmallloanRealauthActivity, not the values first given in the bundle.
        two.findViewById(R.id.newrealauth_show_next_two).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmallloanRealauthActivity.class.getName(), next.getComponent().getClassName());
        Bundle passed = next.getBundleExtra("mBundle");
        assertEquals("新区公安分局", passed.getString("issue"));
        assertEquals("2016.03.01-2036.03.01", passed.getString("valid"));
    }
}
