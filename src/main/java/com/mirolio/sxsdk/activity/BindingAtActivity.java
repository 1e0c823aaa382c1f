/*
 * Shows an account-binding screen whose button posts a binding request built from the static order
 * and user fields held in SXAppClient, then routes on the reply. JsonData.SetJsonHeadReqMsg wraps
 * the request, which OkHttpUtils sends as JSON. UXUNMSGEncrypt decrypts the reply, its user fields
 * are copied back into SXAppClient, and its msgCode picks the next screen or result. The activity
 * registers with the EventBus default instance when created and posts the "exitsdk" string on
 * several of its exit paths.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.SdkMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.realauth.NewRealauthStartShootActivity;
import com.mirolio.sxsdk.realauth.RealNameBindCardFragment;
import com.mirolio.sxsdk.sxpay.PayDetailFragment;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BindingAtActivity extends Activity {

    /**
     * Set in onCreate before any listener exists, so the anonymous click handlers and HTTP
     * callbacks can pass this activity as their Context.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_account_activity);
        mActivity = this;
        // Registers before initView, so this activity is already subscribed by the time any of its
        // buttons can post.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.new_back_all_title_lin);//返回按钮
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the title bar tells other subscribers with "exitsdk", then
                // reports "exit" through the shared callback, which must already be set or this
                // throws NullPointerException.
                EventBus.getDefault().post("exitsdk");
                SXAppClient.mCallback.payResult("exit");
                finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.new_all_title_name);
        tv.setText("绑定账户");

        Button button = (Button) findViewById(R.id.binding_at_activity_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bandingAtRequest();
            }
        });
    }

    /**
     * Shows a progress dialog, then builds a flat JSON body from the shared SXAppClient statics;
     * the dialog is dismissed in both onResponse and onError.
     */
    public void bandingAtRequest() {
        SxUtils.showMyProgressDialog(mActivity, "正在加载", true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", SXAppClient.appid);
            jsonObject.put("merchantId", SXAppClient.merchantNo);
            jsonObject.put("openId", SXAppClient.openid);
            jsonObject.put("memberNo", SXAppClient.MEMBERNO);
            jsonObject.put("out_trade_no", SXAppClient.orderNo);
            jsonObject.put("total_fee", SXAppClient.orderMoney);
            jsonObject.put("subject", SXAppClient.orderName);
            jsonObject.put("returnFlag", SXAppClient.ftFlag);
            jsonObject.put("param1", SXAppClient.tuikFlag);
            // returnWeb is always sent as an empty string.
            jsonObject.put("returnWeb","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the body with a message header for the BANDINGACCOUNT service code; an empty
        // result stops the request here before anything is sent.
        String httpName = JsonData.SetJsonHeadReqMsg(mActivity, jsonObject, ServiceCodeEnum.BANDINGACCOUNT, 1);
        if(TextUtils.isEmpty(httpName)){
            return;
        }
        // Posts the body to SXAppClient.HTTPURL, tagged with the activity, with connect, read and
        // write timeouts of 30000 ms, that is 30 seconds each.
        OkHttpUtils.postString()
                .url(SXAppClient.HTTPURL)
                .tag(mActivity)
                .content(httpName)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(30000L)
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only dismisses the progress dialog and logs; the user
                        // gets no message and stays on this screen.
                        SxUtils.DialogDismiss(mActivity);
                        Logs.i("my", "绑定账户请求失败:" + e.toString());
                    }

                    // Any exception while parsing or decrypting, including a missing openIdRspMsg,
                    // msgrsp or retcode key, goes to the catch at the end, which only logs and
                    // leaves the screen as it is.
                    public void handleResponse(String response, int id) {
                        SxUtils.DialogDismiss(mActivity);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String JsStr = UXUNMSGEncrypt.getInstance().decrypt(jsonObject);
                            Logs.i("my", "绑定账户请求成功:" + JsStr);
                            // The decrypted string "888888" is checked before JSON parsing and
                            // shows the timeout notice with type "loginOvertime" instead of
                            // routing.
                            if("888888".equals(JsStr)){
                                SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            // The plaintext reply nests its result as openIdRspMsg.msgrsp, which
                            // carries retcode, msgCode and the user fields.
                            JSONObject msgjs = new JSONObject(JsStr).getJSONObject("openIdRspMsg");
                            JSONObject js = msgjs.getJSONObject("msgrsp");
                            // equals on the raw value matches only the string "0000"; a numeric 0
                            // in the reply would fail this test and take the else branch.
                            if ((js.get("retcode")).equals("0000")) {
                                // Each optional field overwrites its SXAppClient static only when
                                // the key is present and not JSON null; a reply without tokenStr,
                                // for example, leaves any earlier TOKENSTR in place.
                                if (js.isNull("memberno")) {
                                } else {
                                    SXAppClient.MEMBERNO = js.getString("memberno");
                                }
                                if (js.isNull("tokenStr")) {
                                } else {
                                    SXAppClient.TOKENSTR = js.getString("tokenStr");
                                }
                                if (js.isNull("phoneno")) {
                                } else {
                                    SXAppClient.PHONENO = js.getString("phoneno");
                                }
                                if (js.isNull("documentname")) {
                                } else {
                                    SXAppClient.IDName = js.getString("documentname");
                                }
                                if (js.isNull("userid")) {
                                } else {
                                    SXAppClient.USERID = js.getString("userid");
                                }
                                if (js.isNull("plat_transno")) {
                                } else {
                                    SXAppClient.plat_transno = js.getString("plat_transno");
                                }

                                if (js.isNull("customersid")) {
                                } else {
                                    SXAppClient.CUSTOMERSID = js.getString("customersid");
                                }
                                if (js.isNull("totalassets")) {
                                } else {
                                    SXAppClient.totalassets = js.getString("totalassets");
                                }
                                // getString throws if msgCode is absent, sending control to the
                                // catch block after the user fields above are already stored. Each
                                // matched code below starts another screen and finishes this one,
                                // except 0331, which only shows a dialog; an unmatched code does
                                // nothing more.
                                String msgCode = js.getString("msgCode");
                                if ("0001".equals(msgCode)) {
                                    Intent pay_intent = new Intent(mActivity, SdkMainActivity.class);
                                    startActivity(pay_intent);
                                    finish();
                                } else if ("0300".equals(msgCode)) {
                                    Intent pay_intent = new Intent(mActivity, NewRealauthStartShootActivity.class);
                                    startActivity(pay_intent);
                                    finish();
                                } else if ("0330".equals(msgCode)) {
                                    Intent pay_intent = new Intent(mActivity, RealNameBindCardFragment.class);
                                    startActivity(pay_intent);
                                    finish();
                                } else if ("0320".equals(msgCode)) {
                                    // Starts a fresh instance of this same screen and finishes the
                                    // current one.
                                    Intent pay_intent = new Intent(mActivity, BindingAtActivity.class);
                                    startActivity(pay_intent);
                                    finish();
                                } else if ("0000".equals(msgCode)) {
                                    // Ends the flow without a new screen: it broadcasts exitsdk
                                    // and reports "bindsuc" through the shared callback.
                                    EventBus.getDefault().post("exitsdk");
                                    SXAppClient.mCallback.payResult("bindsuc");
                                    finish();
                                }else if ("0331".equals(msgCode)) {
                                    // Prefixing with "" turns whatever value retshow holds into
                                    // text; js.get throws if retshow is absent, which lands in the
                                    // catch block.
                                    SxUtils.ToastshowDialogView(mActivity, "温馨提示", "" + js.get("retshow"), "111");
                                }
                                //支付跳转
                                else if ("5000".equals(msgCode)) {
                                    //金融H5页面
                                    EventBus.getDefault().post("exitsdk");
                                    Intent intent = new Intent(mActivity, CommonWebViewMainActivity.class);
                                    // Joins the shared host with the FINANCIALHTML path to form
                                    // the page address handed to the web screen.
                                    intent.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.FINANCIALHTML);
                                    intent.putExtra("tag", "1");
                                    mActivity.startActivity(intent);
                                    finish();
                                } else if ("5001".equals(msgCode)) {
                                    EventBus.getDefault().post("exitsdk");
                                    Intent pay_intent = new Intent(mActivity, PayDetailFragment.class);
                                    mActivity.startActivity(pay_intent);
                                    finish();
                                } else if ("5002".equals(msgCode)) {
                                    EventBus.getDefault().post("exitsdk");
                                    Intent pay_intent = new Intent(mActivity, SxSdkMenuActivity.class);
                                    mActivity.startActivity(pay_intent);
                                    finish();
                                } else if ("5003".equals(msgCode)) {
                                    //二维码支付
                                    Intent pay_intent = new Intent(mActivity, QRcodePayActivity.class);
                                    // authCode is required for this branch; if it is missing
                                    // getString throws and no screen opens.
                                    pay_intent.putExtra("codeStr", js.getString("authCode"));
                                    startActivity(pay_intent);
                                    finish();
                                } else if ("5004".equals(msgCode)) {
                                    //扫码支付
                                    Intent pay_intent = new Intent(mActivity, CommonWebViewMainActivity.class);
                                    // Opens the same web screen as code 5000, but with the
                                    // scan-pay URL and an extra isshow marker "005".
                                    pay_intent.putExtra("goUrl", SXAppClient.scanPayUrl);
                                    pay_intent.putExtra("tag", "1");
                                    pay_intent.putExtra("isshow", "005");
                                    startActivity(pay_intent);
                                    finish();
                                }
                            } else {
                                // A retcode other than "0000" shows retshow in this class's own
                                // dialog, whose close control also finishes the activity.
                                showDialogView(mActivity, "温馨提示", "" + js.get("retshow"), "111");
                            }

                        } catch (Exception e) {
                            Logs.i("my", "绑定账户成功但报文解密失败");
                        }
                    }
                });
    }

    /**
     * Builds a plain AlertDialog, shows it, then replaces its window content with a custom layout;
     * the layout is set after show() because AlertDialog installs its own content when first shown
     * and would replace a view set earlier.
     */
    public void showDialogView(final Activity mActivity, String title, String msg, final String typ) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        dialog = builder.create();
        // With cancelling disabled, neither the back key nor a tap outside closes the dialog; only
        // the cancel area below does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing() && dialog != null) {
            dialog.show();
        }
        Window dl = dialog.getWindow();
        dl.setContentView(R.layout.fragment_my_mybankcard_addbankcard_dialog);
        LinearLayout dialogCancel = (LinearLayout) dl.findViewById(R.id.addbankcard_dialog_cancel);
        TextView dialogContent = (TextView) dl.findViewById(R.id.addbankcard_dialog_content);
        TextView dialogTitle = (TextView) dl.findViewById(R.id.dialog_title_tv);
        TextView dialogBtn = (TextView) dl.findViewById(R.id.pay_dialog_error_btn);

        View view = dl.findViewById(R.id.add_bank_dialog_view);
        // Hides the separator view in the shared dialog layout.
        view.setVisibility(View.GONE);
        view.setPadding(0, 2, 0, 2);
        dialogBtn.setText("确定");
        dialogTitle.setText(title);
        dialogContent.setText(msg);
        // Closing the dialog also finishes the activity, so an error reply ends the binding
        // screen.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back-key press, so the default finish never runs; the screen closes only
        // through the title-bar control, a routed reply or the error dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
