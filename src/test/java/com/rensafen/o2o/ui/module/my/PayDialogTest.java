/*
 * Drives the payment sheet through each channel and checks three things: the request sent for the
 * order, the screen or SDK screen opened next, and the result text shown. Every test builds the
 * sheet from the same order: amount 12.5, oid 5, btype 3. Backend answers are set with reply
 * before the sheet starts, and the recorded requests are read back afterwards. Any static SDK
 * switch a test changes is put back in a finally block, so later tests still see the starting
 * value.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mirolio.sxsdk.activity.BindingAtActivity;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.aliPay.AliPayActivity;
import com.rensafen.o2o.ui.module.ccbPay.CCBPayServiceUtil;
import com.rensafen.o2o.ui.module.pay.PayResultActivity;
import com.rensafen.o2o.wxapi.WXPayEntryActivity;
import com.symetor.sdk.SdkManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class PayDialogTest extends AppRun {
    /**
     * The order goes in as a JSON data extra with the shop flag beside it. With the flag false,
     * WeChat is already the chosen channel, since the WeChat test pays without picking one. With
     * it true, no channel is chosen.
     */
    private PayDialogActivity sheet(boolean fromShop) throws Exception {
        return start(PayDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayDialogActivity.class)
                .putExtra("data", "{\"money\":\"12.5\",\"btype\":\"3\",\"oid\":\"5\"}").putExtra(PayDialogActivity.IS_FROM_SHOP, fromShop));
    }

    private String status(android.app.Activity result) {
        return ((TextView) result.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void payingWithNoChannelChosenIsRefused() throws Exception {
        click(sheet(true), R.id.btn_pay);
        assertEquals("请选择支付方式", toast());
        // The pause gives any asynchronous call time to reach the backend. The check below can
        // then show that nothing went to a pay or epaygate endpoint.
        Thread.sleep(200);
        assertTrue(backend.requests.toString(), backend.requests.stream().noneMatch(r -> r.startsWith("user/pay") || r.startsWith("user/epaygate")));
    }

    @Test
    public void weChatPayAsksTheUnifiedOrderAndEndsOnTheResultScreenWithWeChatsAnswer() throws Exception {
        reply("user/pay/wx/unifiedorder", "{\"code\":0,\"data\":{\"weixin\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}}");
        PayDialogActivity sheet = sheet(false);
        // The amount is shown with two decimals, so "12.5" in the order becomes ¥ 12.50 on the
        // button.
        assertEquals("立即支付 (¥ 12.50)", ((TextView) sheet.findViewById(R.id.btn_pay)).getText().toString());
        click(sheet, R.id.btn_pay);
        String body = request("user/pay/wx/unifiedorder");
        assertTrue(body, body.contains("\"oid\":\"5\"") && body.contains("\"btype\":\"3\""));
        // The order id 5 is stored as soon as the unified order is requested, before WeChat
        // answers.
        assertEquals("5", SpUtils.getString(AppConstants.PAY_ORDER_ID_KEY));

        Intent answer = nextIntent(sheet);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("支付失败", status(start(answer)));
        assertEquals("5", SpUtils.getString(AppConstants.PAY_ORDER_ID_KEY));
        // payErrCode is static, so it is set to 0 only around the second press. The finally puts
        // back -2, the value under which the first press ended in failure, even if an assertion
        // fails.
        WXAPIFactory.payErrCode = 0;
        try {
            click(sheet, R.id.btn_pay);
            assertEquals("支付成功", status(next(sheet)));
        } finally {
            WXAPIFactory.payErrCode = -2;
        }
        // The paid outcome clears the stored order id to an empty string, while the failed outcome
        // above left it at 5.
        assertEquals("", SpUtils.getString(AppConstants.PAY_ORDER_ID_KEY));
    }

    @Test
    public void alipayPaysTheServersOrderInfoAndStaysUnpaidUnlessAlipayAnswersPaid() throws Exception {
        // The server's orderInfo is passed on unchanged: "biz=5" arrives as AliPayActivity's data
        // extra.
        reply("user/pay/ali/paydata", "{\"code\":0,\"data\":{\"orderInfo\":\"biz=5\"}}");
        PayDialogActivity sheet = sheet(false);
        click(sheet, R.id.ll_alipay);
        click(sheet, R.id.btn_pay);
        Intent alipay = nextIntent(sheet);
        assertEquals(AliPayActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals("biz=5", alipay.getStringExtra("data"));
        final AliPayActivity unpaid = start(AliPayActivity.class, alipay);
        await(() -> "支付失败".equals(status(unpaid)));
        // resultStatus is static. With "9000" the second start shows success, and the finally
        // restores "6001", under which the first start showed failure.
        PayTask.resultStatus = "9000";
        try {
            final AliPayActivity paid = start(AliPayActivity.class, alipay);
            await(() -> "支付成功".equals(status(paid)));
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void sxPayHandsTheOrderToThePluginAndShowsItsResult() throws Exception {
        AppConstants.functionState.IS_SUPPORT_SX_PAY = true;
        reply("user/pay/sanxiapay/getopenid", "{\"code\":0,\"data\":{\"openid\":\"op1\",\"appid\":\"ap1\",\"merchantNo\":\"m1\"}}");
        reply("user/epaygate/unifiedorder", "{\"code\":0,\"data\":{\"payDate\":{\"appid\":\"ap1\",\"merchantNo\":\"m1\",\"openid\":\"op1\",\"orderNo\":\"SX9\"}}}");
        PayDialogActivity sheet = sheet(false);
        click(sheet, R.id.ll_sx);
        click(sheet, R.id.btn_pay);
        assertEquals(BindingAtActivity.class.getName(), nextIntent(sheet).getComponent().getClassName());
        // The epaygate order carries ptype 5, and the orderNo it returns, SX9, is handed to
        // SXAppClient.
        assertTrue(request("user/epaygate/unifiedorder").contains("\"ptype\":\"5\""));
        assertEquals("SX9", SXAppClient.orderNo);
        // The plugin answers through its stored callback. A "fail:" answer opens the result screen
        // with code -1 and the failure text.
        SXAppClient.mCallback.payResult("fail:余额不足");
        Intent result = nextIntent(sheet);
        assertEquals(-1, result.getIntExtra(PayResultActivity.PAY_RESULT_CODE, 0));
        assertEquals("支付失败", status(start(PayResultActivity.class, result)));
    }

    @Test
    public void ccbPayStopsAtTheCcbSdksLicenceCheck() throws Exception {
        AppConstants.functionState.IS_SUPPORT_CCB_PAY = true;
        // Even with the channel enabled and the SDK initialised with the app key, the licence
        // check fails. The sheet shows the authentication toast and sends no pay request.
        SdkManager.getInstance().initialize(RuntimeEnvironment.getApplication(), CCBPayServiceUtil.APP_KEY);
        PayDialogActivity sheet = sheet(false);
        click(sheet, R.id.ll_ccb);
        click(sheet, R.id.btn_pay);
        assertEquals("建行钱包认证失败, 暂不可用", toast());
        Thread.sleep(200);
        assertTrue(backend.requests.toString(), backend.requests.stream().noneMatch(r -> r.startsWith("user/pay") || r.startsWith("user/epaygate")));
    }
}
