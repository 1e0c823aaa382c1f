/*
 * Presents a payment chooser that slides up from the bottom, reads an order's amount, business
 * type and order id from a JSON "data" extra, and shows payment rows according to whether the
 * caller came from the shop and to flags in AppConstants.functionState. Tapping a row checks its
 * box and clears the other four. The pay button stores the order id and then calls one payment
 * method, chosen by the checked box and the shop flag. Every method but the mini-program launch
 * posts mBtype and mOid (five of them with a ptype code) to the primary API on an IO thread and
 * handles the reply on the main thread, handing the returned data to a WeChat, Alipay, bank or
 * plugin SDK, or opening a result or web screen. Tapping outside or pressing back slides the panel
 * down before finishing.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mirolio.sxsdk.utils.PayResultCallback;
import com.mirolio.sxsdk.utils.SxUtils;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.CommonPayResultBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.WXpayOrder;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.aliPay.AliPayActivity;
import com.rensafen.o2o.ui.module.ccbPay.CCBPayServiceUtil;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.pay.PayResultActivity;
import com.rensafen.o2o.ui.module.pay.SXPayServiceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDialogActivity extends BaseActivity {
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.cb_wx)
    CheckBox cb_wx;
    @BindView(R.id.cb_sx)
    CheckBox cb_sx;
    @BindView(R.id.cb_ccb)
    CheckBox cb_ccb;
    @BindView(R.id.cb_sx_wx)
    CheckBox cb_sx_wx;
    @BindView(R.id.cb_alipay)
    CheckBox cb_alipay;

    @BindView(R.id.btn_pay)
    Button btn_pay;

    /**
     * Filled from the "data" JSON in initData; if parsing stops early, this and the two fields
     * below that were not reached stay null and are sent as they are by every pay method.
     */
    private String mMoney;
    private String mBtype;
    private String mOid;
    /**
     * Intent extra key; when true, the SX and CCB rows are hidden and Alipay and WeChat go through
     * the TL variants gated by the SHOP_* flags.
     */
    public static final String IS_FROM_SHOP = "is_from_shop";
    private boolean mIsFromShop = false;

    // 与微信通信的接口
    private com.tencent.mm.sdk.openapi.IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_pay_dialog);
        // Turns off the default enter transition so that the only visible entrance is the panel
        // slide started in initView.
        overridePendingTransition(0, 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // initView must run before initData: it clears the button label, and initData then writes
        // the amount into it.
        initView();

        initData();

        initEvent();

        api = WXAPIFactory.createWXAPI(getApplicationContext(), AppConstants.WX_APP_ID);
        api.registerApp(AppConstants.WX_APP_ID);

    }

    private void initView() {
        // ARGB 0x00000000 is fully transparent, so the screen underneath stays visible around the
        // panel.
        mRootView.setBackgroundColor(0x00000000);

        // A zero-duration jump moves the panel 320dp below its place; the second animation waits
        // 200 ms and slides it back to 0 over 200 ms, giving a slide-up entrance. onFinish
        // reverses this with the same 320dp offset.
        ViewCompat.animate(ll_content).translationY((float) DisplayUtils.dpToPx(320.0F))
                .setStartDelay(0L)
                .setDuration(0L)
                .start();

        ViewCompat.animate(ll_content).translationY(0.0F)
                .setStartDelay(200L)
                .setDuration(200L)
                .start();

        btn_pay.setText("");
    }

    public void initData() {

        try {
            // Expects the extra to be a JSON string with string fields money, btype and oid; a
            // JSONException is only printed, and the fields read after the failing key stay unset.
            JSONObject json = new JSONObject(getIntent().getStringExtra("data"));
            mMoney = json.getString("money");
            mBtype = json.getString("btype");
            mOid = json.getString("oid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The label is "立即支付 (¥ " followed by the PriceFormatter output for mMoney and a closing
        // parenthesis.
        btn_pay.setText(String.format("立即支付 (¥ %s)", PriceFormatter.formatPrice(mMoney)));

        mIsFromShop = getIntent().getBooleanExtra(IS_FROM_SHOP, false);
        // The shop branch only hides the SX and CCB rows; it leaves WeChat row visibility and all
        // checkboxes as the layout defines them.
        if (mIsFromShop) {
            findViewById(R.id.ll_sx).setVisibility(View.GONE);
            findViewById(R.id.ll_ccb).setVisibility(View.GONE);
        } else {
            // A value of 2 swaps the direct WeChat row for the SX WeChat row and pre-checks the
            // matching box so that paying works without a tap; any other value shows the direct
            // row and checks cb_wx.
            if (AppConstants.functionState.SUPPORT_WX_PAY_TYPE == 2) {
                findViewById(R.id.ll_wx).setVisibility(View.GONE);
                findViewById(R.id.ll_sx_wx).setVisibility(View.VISIBLE);

                cb_wx.setChecked(false);
                cb_sx_wx.setChecked(true);
            } else {
                findViewById(R.id.ll_wx).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sx_wx).setVisibility(View.GONE);

                cb_wx.setChecked(true);
                cb_sx_wx.setChecked(false);
            }

            // The SX and CCB rows follow their feature flags, but only outside the shop flow.
            if (AppConstants.functionState.IS_SUPPORT_SX_PAY) {
                findViewById(R.id.ll_sx).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_sx).setVisibility(View.GONE);
            }

            if (AppConstants.functionState.IS_SUPPORT_CCB_PAY) {
                findViewById(R.id.ll_ccb).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_ccb).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each row id checks its own box and clears the others so the five checkboxes act as a single
     * choice; v_empty closes the dialog and btn_pay starts the payment.
     */
    @OnClick({R.id.ll_alipay, R.id.ll_wx, R.id.ll_sx, R.id.ll_ccb, R.id.ll_sx_wx, R.id.v_empty, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Written before dispatch, so the order id is stored even when the chosen branch
                // ends only in a toast.
                SpUtils.putString(AppConstants.PAY_ORDER_ID_KEY, mOid);

                // Boxes are tested in the order Alipay, WeChat, SX WeChat, SX, CCB, and the first
                // checked one decides the method.
                if(cb_alipay.isChecked()){
                    if(mIsFromShop){
                        // In the shop flow Alipay is offered only through alipayTLPay when
                        // SHOP_ALIPAY_TL is 2; any other value shows a maintenance toast.
                        if(AppConstants.functionState.SHOP_ALIPAY_TL == 2){
                            alipayTLPay();
                        }else {
                            ToastUtils.showToast(getContext(), "该支付方式维护中");
                        }
                    }else {
                        alipayPay();
                    }
                }else if (cb_wx.isChecked()) {// 微信支付
                    if (mIsFromShop) {
                        // SHOP_WECHAT_TL is checked first, so when both shop flags are 2 the app
                        // payment wxTLPay is used rather than the mini program.
                        if(AppConstants.functionState.SHOP_WECHAT_TL == 2){
                            wxTLPay();
                        }else if(AppConstants.functionState.SHOP_WECHAT_TL_XCX == 2){
                            wxTLXCXPay();
                        }else {
                            ToastUtils.showToast(getContext(), "该支付方式维护中");
                        }
                    } else {
                        wxPay();
                    }
                } else if (cb_sx_wx.isChecked()) {// 随行微信支付
                    sxWxPay();
                } else if (cb_sx.isChecked()) {// 随行支付
                    // The loading dialog is shown before SX initialisation; on success sxPay shows
                    // it again and ignores uid, sid and token, while on failure it is hidden here.
                    showDialog();
                    SXPayServiceUtil.initSXPay(PayDialogActivity.this, new SXPayServiceUtil.Callback() {
                        @Override
                        public void success(String uid, String sid, String token) {
                            sxPay();
                        }

                        @Override
                        public void fail(String message) {
                            hideDialog();
                            ToastUtils.showToast(getContext(), message);
                        }
                    });
                } else if (cb_ccb.isChecked()) {// 建行支付
                    // The dialog stays up through the user-info lookup and, when needed, the
                    // binding call, and is hidden by ccbPay or by an error path.
                    showDialog();
                    CCBPayServiceUtil.getCCBUserInfo((BaseActivity) getActivity(), new CCBPayServiceUtil.Callback() {
                        @Override
                        public void success(String mSvcId, String payId) {
                            // The account counts as bound only when payId is non-empty and equal
                            // to the service id; for example an empty payId, or payId "A" with
                            // svcId "B", leads to binding first.
                            if (!TextUtils.isEmpty(payId) && TextUtils.equals(mSvcId, payId)) {// 已绑定
                                ccbPay();
                            } else {// 未绑定
                                bindCCBSvcId(mSvcId);
                            }
                        }

                        @Override
                        public void fail(String message) {
                            hideDialog();
                            ToastUtils.showErrorToast(getContext(), message);
                        }
                    });

                } else {
                    // Reached when no box is checked, for example in the shop flow when the layout
                    // pre-checks none.
                    ToastUtils.showErrorToast(getContext(), "请选择支付方式");
                }
                break;
            case R.id.ll_alipay:
                cb_alipay.setChecked(true);
                cb_wx.setChecked(false);
                cb_sx.setChecked(false);
                cb_sx_wx.setChecked(false);
                cb_ccb.setChecked(false);
                break;
            case R.id.ll_wx:
                cb_alipay.setChecked(false);
                cb_wx.setChecked(true);
                cb_sx.setChecked(false);
                cb_sx_wx.setChecked(false);
                cb_ccb.setChecked(false);
                break;
            case R.id.ll_sx_wx:
                cb_alipay.setChecked(false);
                cb_wx.setChecked(false);
                cb_sx.setChecked(false);
                cb_sx_wx.setChecked(true);
                cb_ccb.setChecked(false);
                break;
            case R.id.ll_sx:
                cb_alipay.setChecked(false);
                cb_wx.setChecked(false);
                cb_sx.setChecked(true);
                cb_sx_wx.setChecked(false);
                cb_ccb.setChecked(false);
                break;
            case R.id.ll_ccb:
                cb_alipay.setChecked(false);
                cb_wx.setChecked(false);
                cb_sx.setChecked(false);
                cb_sx_wx.setChecked(false);
                cb_ccb.setChecked(true);
                break;
            case R.id.v_empty:
                onFinish();
                break;
        }
    }

    /**
     * Bank payment with ptype "7"; the dialog shown in onClick remains visible until the reply
     * arrives.
     */
    private void ccbPay() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        params.put("ptype", "7");

        addSubscription(ApiFactory.getPrimaryApi()
                .commonPay(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<CommonPayResultBean>>() {
                    @Override
                    public void onResponse(HttpResult<CommonPayResultBean> result) {
                        // A non-zero code is passed to onError, which hides the dialog and shows
                        // the server message.
                        if (result.getCode() == 0) {
                            hideDialog();

                            com.purse.ccbsharedpursesdk.b.a payListener = new com.purse.ccbsharedpursesdk.b.a() {
                                @Override
                                public void sendMessage(String strMessage) {
                                    // The SDK message is parsed as JSON: SUCCESS true opens the
                                    // result screen with code 0; SUCCESS false or absent shows
                                    // ERRMSG when it is non-empty and opens the result screen with
                                    // -1; if parsing or reading ERRMSG throws, only the exception
                                    // message is shown and no result screen opens.
                                    try {
                                        JSONObject object = new JSONObject(strMessage);
                                        if (object.has("SUCCESS")) {
                                            if (object.getBoolean("SUCCESS")) {
                                                startActivity(new Intent(PayDialogActivity.this, PayResultActivity.class)
                                                        .putExtra("pay_result_code", 0));
                                            } else {
                                                String erroMsg = object.getString("ERRMSG");
                                                if (!TextUtils.isEmpty(erroMsg)) {
                                                    ToastUtils.showErrorToast(getContext(), erroMsg);
                                                }
                                                startActivity(new Intent(PayDialogActivity.this, PayResultActivity.class)
                                                        .putExtra("pay_result_code", -1));
                                            }
                                        } else {
                                            String erroMsg = object.getString("ERRMSG");
                                            if (!TextUtils.isEmpty(erroMsg)) {
                                                ToastUtils.showErrorToast(getContext(), erroMsg);
                                            }
                                            startActivity(new Intent(PayDialogActivity.this, PayResultActivity.class)
                                                    .putExtra("pay_result_code", -1));
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.showErrorToast(getContext(), e.getMessage());
                                    }


                                }
                            };

                            new com.purse.ccbsharedpursesdk.c.b.a()
                                    .a(getActivity())
                                    .a(payListener)
                                    .a(result.getData().payDate.orderStr)
                                    .a().a();

                        } else {
                            onError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), msg);
                    }
                }));
    }

    /**
     * 绑定 svcid，成功后继续发起建行支付
     */
    private void bindCCBSvcId(String mSvcId) {
        // Sends only the service id with the common parameters; code 0 goes on to ccbPay, which
        // keeps the dialog shown, and every failure hides it.
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("svcid", mSvcId);
        ApiFactory.getPrimaryApi()
                .bindCcbSvcId(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            ccbPay();
                        } else {
                            onError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), msg);
                    }
                });
    }

    /**
     * Plugin payment with ptype "5"; showDialog is called again even though onClick already showed
     * it.
     */
    private void sxPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        params.put("ptype", "5");
        addSubscription(ApiFactory.getPrimaryApi()
                .commonPay(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<CommonPayResultBean>>() {
                    @Override
                    public void onResponse(HttpResult<CommonPayResultBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            // The plugin map takes appid, merchantNo, openid and orderNo from the
                            // reply's payDate, plus the fixed values "00" for mode and ftFlag.
                            Map<String, String> map = new HashMap<>();
                            map.put("appid", result.getData().payDate.appid);//参数：appid
                            map.put("merchantNo", result.getData().payDate.merchantNo);//参数：随行商户id
                            map.put("openid", result.getData().payDate.openid);//参数：用户openid
                            map.put("mode", "00");
                            map.put("ftFlag", "00");
                            map.put("orderNo", result.getData().payDate.orderNo);//参数：订单号
                            SxUtils.GoSxPlugin(PayDialogActivity.this, map, new PayResultCallback() {
                                @Override
                                public void payResult(String code) {
                                    if ("success".equals(code)) {// 支付成功
                                        Toast.makeText(PayDialogActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(PayDialogActivity.this, PayResultActivity.class)
                                                .putExtra("pay_result_code", 0));
                                    } else if (code.startsWith("fail")) {// 支付失败
                                        Toast.makeText(PayDialogActivity.this, code, Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(PayDialogActivity.this, PayResultActivity.class)
                                                .putExtra("pay_result_code", -1));
                                    } else if ("cancel".equals(code)) {// 取消支付
                                        Toast.makeText(PayDialogActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                                    } else if (code.startsWith("paying")) {// 支付中
                                        Toast.makeText(PayDialogActivity.this, code, Toast.LENGTH_LONG).show();
                                    } else if ("cfc_success".equals(code)) {// 财富存预约成功
                                        Toast.makeText(PayDialogActivity.this, "财富存预约成功", Toast.LENGTH_LONG).show();
                                    } else if ("exit".equals(code)) {// 退出SDK
                                        Toast.makeText(PayDialogActivity.this, "退出SDK", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else if (result.getCode() == 1001 || result.getCode() == 1002) {
                            SXPayServiceUtil.requestPermissions(getActivity(), new SXPayServiceUtil.PermissionCallback() {
                                @Override
                                public void success() {
                                    SXPayServiceUtil.goSXPayBind((BaseActivity) getActivity());
                                }
                            });
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        // The server message is dropped here; a generic request-failed string is
                        // shown instead.
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * WeChat payment through the SX channel with ptype "6"; the fields of payDate are copied
     * directly into a PayReq and handed to the legacy api.
     */
    private void sxWxPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        params.put("ptype", "6");
        addSubscription(ApiFactory.getPrimaryApi()
                .commonPay(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<CommonPayResultBean>>() {
                    @Override
                    public void onResponse(HttpResult<CommonPayResultBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                            req.appId = result.getData().payDate.appid;
                            req.partnerId = result.getData().payDate.partnerid;
                            req.prepayId = result.getData().payDate.prepayid;
                            req.nonceStr = result.getData().payDate.noncestr;
                            req.timeStamp = result.getData().payDate.timestamp;
                            req.packageValue = result.getData().payDate.xPackage;
                            req.sign = result.getData().payDate.sign;
                            req.extData = "android app 微信支付";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Direct WeChat payment through its own endpoint with no ptype; the reply nests the request
     * fields under getWeixin().
     */
    private void wxPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        addSubscription(ApiFactory.getPrimaryApi()
                .getWxPayOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<WXpayOrder>>() {
                    @Override
                    public void onResponse(HttpResult<WXpayOrder> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                            req.appId = result.getData().getWeixin().getAppid();
                            // Appending "" turns the partner and prepay ids into strings whatever
                            // type their getters return.
                            req.partnerId = result.getData().getWeixin().getPartnerid() + "";
                            req.prepayId = result.getData().getWeixin().getPrepayid() + "";
                            req.nonceStr = result.getData().getWeixin().getNoncestr();
                            req.timeStamp = result.getData().getWeixin().getTimestamp();
                            req.packageValue = result.getData().getWeixin().getPackageX();
                            req.sign = result.getData().getWeixin().getSign();
                            req.extData = "android app 微信支付";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Alipay payment through its own endpoint; the reply's "orderInfo" string is passed on as the
     * "data" extra to AliPayActivity.
     */
    private void alipayPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        addSubscription(ApiFactory.getPrimaryApi()
                .getAlipayOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("data", result.getData().get("orderInfo").getAsString());
                            intent.setClass(getContext(), AliPayActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Shop Alipay with ptype "8"; payInfo is expected to be a URL.
     */
    private void alipayTLPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        params.put("ptype", "8");
        addSubscription(ApiFactory.getPrimaryApi()
                .commonPay(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<CommonPayResultBean>>() {
                    @Override
                    public void onResponse(HttpResult<CommonPayResultBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            String url = result.getData().payDate.payInfo;
                            // Only an http(s) payInfo does anything: MainActivity is started in a
                            // new task with WebViewActivity on top, so backing out of the page
                            // lands on the main screen; any other value just leaves the dialog
                            // open after it is hidden.
                            if(url.startsWith("http")){
                                Intent[] intents = new Intent[2];
                                intents[0] = new Intent();
                                intents[0].setClass(getContext(), MainActivity.class);
                                intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intents[1] = new Intent(getContext(), WebViewActivity.class);
                                intents[1].putExtra("browser_url", url);
                                intents[1].putExtra("need_func_share", false);
                                startActivities(intents);
                            }
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Shop WeChat app payment with ptype "9".
     */
    private void wxTLPay() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("btype", mBtype);
        params.put("oid", mOid);
        params.put("ptype", "9");
        addSubscription(ApiFactory.getPrimaryApi()
                .commonPay(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<CommonPayResultBean>>() {
                    @Override
                    public void onResponse(HttpResult<CommonPayResultBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();

                            CommonPayResultBean.PayData data = null;
                            // weChatAPPInfo is JSON whose "weixinstr" field is itself a JSON
                            // string, which Gson decodes into PayData; for example
                            // {"weixinstr":"{\"appid\":...}"}. If it is empty or fails to parse,
                            // data stays null and no request is sent and no message is shown.
                            String wxinfo = result.getData().payDate.weChatAPPInfo;
                            if (!TextUtils.isEmpty(wxinfo)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(wxinfo);
                                    String jsonStr = jsonObject.getString("weixinstr");

                                    Gson gson = new Gson();
                                    data = gson.fromJson(jsonStr, CommonPayResultBean.PayData.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (data != null) {
                                req.appId = data.appid;
                                req.partnerId = data.partnerid;
                                req.prepayId = data.prepayid;
                                req.nonceStr = data.noncestr;
                                req.timeStamp = data.timestamp;
                                req.packageValue = data.xPackage;
                                req.sign = data.sign;
                                req.extData = "android app 微信支付";
                                api.sendReq(req);
                            }

                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Opens the payment mini program straight away, with no server call or loading dialog; the
     * local api shadows the field and comes from the opensdk package.
     */
    private void wxTLXCXPay() {
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getApplicationContext(), AppConstants.WX_APP_ID);
        com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req req = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        //key值通过url拼接起来
        req.path = new StringBuilder()
                .append("pages/pay/index?btype=").append(mBtype)
                .append("&oid=").append(mOid)
                .append("&token=").append(UserAccount.getToken())
                .append("&v=").append(AppConstants.EMPTY_VALUE)
                .append("&source=").append(3)
                .toString();
        // 0 selects the release build of the mini program in the WeChat opensdk.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    public void initEvent() {

    }

    /**
     * Back runs the slide-out animation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * The panel slides 320dp down over 200 ms, and the activity finishes only in onAnimationEnd,
     * with the close transition; onAnimationCancel does nothing, so a cancelled slide leaves the
     * activity open.
     */
    private void onFinish() {
        ViewCompat.animate(ll_content).translationY((float) DisplayUtils.dpToPx(320.0F))
                .setStartDelay(0L)
                .setDuration(200L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_close);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
    }
}
