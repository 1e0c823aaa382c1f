/*
 * Wallet home menu that shows the total assets cached in SXAppClient.totalassets and routes each
 * tile to its screen. Most tiles open CommonWebViewMainActivity with a goUrl extra and tag "1",
 * while bank cards and coupons open native activities. Tapping the total calls SelectBalance with
 * "001", which opens MoneyDetailActivity with the balance figures. Returning from top-up or
 * withdrawal calls SelectBalance with "002" to refresh the shown total. The activity stays
 * registered with EventBus while it exists and closes on the "exitsdk" message.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.mybankcard.MyBankCardListFragment;
import com.mirolio.sxsdk.mycoupon.MyCouponActivity;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * A single onClick serves every tile and the total amount, telling them apart by view id.
 */
public class SxSdkMenuActivity extends Activity implements View.OnClickListener {
    private Activity mActivity;
    private TextView totalMoney;
    /**
     * Set when top-up or withdrawal is opened. onResume clears it and refreshes the total once on
     * return.
     */
    private boolean totalFlag = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxsdk_menu_activity);
        mActivity = this;
        // Pairs with the unregister call in onDestroy, so actionBus only receives messages while
        // this activity exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        TextView new_title = (TextView) findViewById(R.id.new_all_title_name);
        new_title.setText("三峡付钱包");
        LinearLayout new_back = (LinearLayout) findViewById(R.id.new_back_all_title_lin);// 返回
        new_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        totalMoney = (TextView) findViewById(R.id.sxsdk_menu_money_total);
        // Starts with the cached total. The shown value changes only after a "002" balance query.
        totalMoney.setText(SXAppClient.totalassets);
        totalMoney.setOnClickListener(this);

        TextView topup = (TextView) findViewById(R.id.sxsdk_menu_topup); // 充值
        topup.setOnClickListener(this);
        TextView withdrawal = (TextView) findViewById(R.id.sxsdk_menu_withdrawal); // 提现
        withdrawal.setOnClickListener(this);
        RelativeLayout bankcard = (RelativeLayout) findViewById(R.id.sxsdk_menu_bankcard); // 银行卡
        bankcard.setOnClickListener(this);
        RelativeLayout treasure = (RelativeLayout) findViewById(R.id.sxsdk_menu_treasure); // 金库
        treasure.setOnClickListener(this);
        RelativeLayout loan = (RelativeLayout) findViewById(R.id.sxsdk_menu_loan); // 贷款
        loan.setOnClickListener(this);
        RelativeLayout coupon = (RelativeLayout) findViewById(R.id.sxsdk_menu_coupon); // 卡券
        coupon.setOnClickListener(this);
        RelativeLayout bill = (RelativeLayout) findViewById(R.id.sxsdk_menu_bill); // 账单
        bill.setOnClickListener(this);
        RelativeLayout set = (RelativeLayout) findViewById(R.id.sxsdk_menu_set); // 设置
        set.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sxsdk_menu_topup) { // 1.充值
            totalFlag = true;
            Intent intent_a = new Intent(mActivity, CommonWebViewMainActivity.class);
            intent_a.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.BALANCECZ);
            intent_a.putExtra("tag", "1");
            startActivity(intent_a);
        } else if (id == R.id.sxsdk_menu_withdrawal) { // 2.提现
            totalFlag = true;
            Intent intent_b = new Intent(mActivity, CommonWebViewMainActivity.class);
            intent_b.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.BALANCETX);
            intent_b.putExtra("tag", "1");
            startActivity(intent_b);
        } else if (id == R.id.sxsdk_menu_bankcard) { // 3.银行卡
            startActivity(new Intent(mActivity, MyBankCardListFragment.class));
        } else if (id == R.id.sxsdk_menu_treasure) { // 4.金库(理财)
            Intent intent_d = new Intent(mActivity, CommonWebViewMainActivity.class);
            intent_d.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.FINANCIALHTML);
            intent_d.putExtra("tag", "1");
            startActivity(intent_d);
        } else if (id == R.id.sxsdk_menu_loan) { // 5.贷款
            Intent intent_e = new Intent(mActivity, CommonWebViewMainActivity.class);
            // The loan URL is passed as is, without the httpIp prefix the other web tiles add.
            intent_e.putExtra("goUrl", SXAppClient.FINANCIALLOANHTML);
            intent_e.putExtra("tag", "1");
            startActivity(intent_e);
        } else if (id == R.id.sxsdk_menu_coupon) { // 6.卡券
            startActivity(new Intent(mActivity, MyCouponActivity.class));
        } else if (id == R.id.sxsdk_menu_bill) { // 7.账单
            Intent intent_g = new Intent(mActivity, CommonWebViewMainActivity.class);
            intent_g.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.ORDERLOG);
            intent_g.putExtra("tag", "1");
            startActivity(intent_g);
        } else if (id == R.id.sxsdk_menu_set) { // 8.设置,暂无操作
        } else if (id == R.id.sxsdk_menu_money_total) { // 余额明细
            // The progress dialog is shown only for the "001" query; both the success and error
            // callbacks dismiss it.
            SxUtils.showMyProgressDialog(mActivity, "正在加载", true);
            SelectBalance("001");
        }
    }

    /**
     * 查询金额
     */
    public void SelectBalance(final String queryType) {
        // queryType decides what a successful reply does. "001" opens the detail screen, and any
        // other value only updates totalMoney.
        JSONObject jsonJT = new JSONObject();
        try {
            jsonJT.put("memberno", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pTradeStr = JsonData.SetJsonHeadReqMsg(mActivity, jsonJT, ServiceCodeEnum.SELECTBALANCE, 1);
        // An empty request message skips the request entirely.
        if (TextUtils.isEmpty(pTradeStr)) {
            return;
        }
        class SelectBalanceCallback extends StringCallback {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SxUtils.DialogDismiss(mActivity);
                Logs.i("my", "账号余额查询请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                try {
                    // Dismissed before decrypting, so the dialog also closes when parsing below
                    // throws.
                    SxUtils.DialogDismiss(mActivity);
                    String decrypt = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    Logs.i("my", "账号余额查询请求成功:" + decrypt);
                    if ("888888".equals(decrypt)) {
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime"); // 登录超时
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(decrypt);
                    JSONObject msgrspObj = jsonObj.getJSONObject("memberbalanceandotherRspMsg").getJSONObject("msgrsp");
                    // Replies with any other retcode change nothing on screen.
                    if (msgrspObj.get("retcode").equals("0000")) {// 业务成功
                        if ("001".equals(queryType)) {
                            String balance = "";// 余额
                            String cfcbalance = "";
                            String totalassets = "";// 总资产
                            // Fields that are missing or JSON null are passed on as empty strings,
                            // so MoneyDetailActivity always receives all three extras.
                            if (!msgrspObj.isNull("balance")) {
                                balance = msgrspObj.getString("balance");
                            }
                            if (!msgrspObj.isNull("cfcbalance")) {
                                cfcbalance = msgrspObj.getString("cfcbalance");
                            }
                            if (!msgrspObj.isNull("totalassets")) {
                                totalassets = msgrspObj.getString("totalassets");
                            }
                            Intent infoIntent = new Intent(mActivity, MoneyDetailActivity.class);
                            infoIntent.putExtra("balanceStr", balance);
                            infoIntent.putExtra("cfcbalance", cfcbalance);
                            infoIntent.putExtra("totalassets", totalassets);
                            startActivity(infoIntent);
                        } else {
                            // A missing totalassets leaves the shown total unchanged.
                            if (!msgrspObj.isNull("totalassets")) {
                                totalMoney.setText(msgrspObj.getString("totalassets"));
                            }
                        }
                    }
                } catch (Exception e1) {
                    Logs.i("my", "账号余额查询成功但报文解密失败");
                }
            }
        }
        // Connect, read and write timeouts are 30 seconds each.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(mActivity).content(pTradeStr).addHeader("Accept", "application/json").mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new SelectBalanceCallback());

    }

    protected void onResume() {
        // onResume runs on every return to the screen, but the query runs once per top-up or
        // withdrawal visit because the flag is cleared first.
        if (totalFlag) {
            totalFlag = false;
            SelectBalance("002");
        }
        super.onResume();
    }

    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * eventbus获取,退出sdk
     */
    @Subscriber
    private void actionBus(String content) {
        // Any other string posted on the bus is ignored.
        if ("exitsdk".equals(content)) {
            finish();
        }
    }

}
