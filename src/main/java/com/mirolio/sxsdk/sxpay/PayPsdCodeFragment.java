/*
 * Runs the payment confirmation screen. It takes a six-digit payment password and, unless a
 * small-amount SMS-free setting covers the price, a six-digit SMS code, then posts the payment and
 * opens a result screen. Server callbacks post message codes to the Handler hand, which runs the
 * next step: message 9 follows the SMS-free query, 2 follows a sent code, 6 and 1001 follow a pay
 * tap, and 1, 5 or 8 carry the payment outcome. Fields such as seqtokenStr, seqidStr, isfirst,
 * smallOpen, smallMoney and codehideFlag carry state between these steps.
 */
package com.mirolio.sxsdk.sxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.CommonWebViewMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.DeviceUtils;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 输入支付密码和手机验证码  页面
 */

public class PayPsdCodeFragment extends Activity {

    private TextView getCodeTv;
    private EditText inputCodeEt;
    /**
     * Created anew by each message 2. It stays null until the first SMS code is sent, which is why
     * onDestroy checks it.
     */
    private ResendCountDownTimer mycount;
    private PassGuardEdit payPasset;
    private String payNo;
    private String payType;
    private Button payBtn;
    private String reqWay;
    private Activity activity;
    private Handler hand;
    private Bundle bundle;
    private TextView layoutLine;
    /**
     * Hidden together with layoutLine by message 9 when the SMS-free limit covers the price.
     */
    private RelativeLayout codeLay;

    /**
     * Starts with the bundle's seqid and is replaced by the seqid from each successful code
     * request. Both the code and payment requests send it, and the code request sends an empty
     * string while it is unset.
     */
    private String seqidStr;
    /**
     * Null until a code request succeeds. Once set, later code requests send reqWay 4 instead of
     * the caller's reqWay, and the payment request sends it as seqToken.
     */
    private String seqtokenStr;
    private String bankNo;
    /**
     * Taken from message 1001's obj just before the payment request and sent as keyId with the
     * password ciphertext.
     */
    private String keyId;
    private String title;
    /**
     * When non-empty, each outcome message (1, 5, 8) opens CommonWebViewMainActivity at this URL
     * instead of PayResultFragment.
     */
    private String movieUrl;
    private String phone;
    /**
     * SMS-free switch from the server, where "1" means on. It stays empty until checkNoNoteSwitch
     * succeeds, so until then every check treats the SMS code as required.
     */
    private String smallOpen = "";
    /**
     * SMS-free limit, compared numerically with price. For example, a limit of 200 and a price of
     * 150.5 gives 200 >= 150.5, so no code is needed.
     */
    private String smallMoney = "0";
    /**
     * "1" while the code field is shown and required. Message 9 sets it to "2" when it hides the
     * code area, after which the password watcher enables paying on the password alone.
     */
    private String codehideFlag = "1";
    /**
     * Recomputed on each pay tap. It is true when the SMS-free limit reaches the price, and then
     * TESTCODE sends isCheckMsgCode "0".
     */
    private boolean noteflag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_psd_code);
        activity = this;
        // The caller must pass a Bundle under the "mBundle" extra. This same Bundle object later
        // receives errorMsg and errorFlag and is forwarded to the result screen.
        bundle = getIntent().getBundleExtra("mBundle");
        payNo = bundle.getString("payNo");
        price = bundle.getString("price");
        payType = bundle.getString("payType");
        reqWay = bundle.getString("reqWay");
        bankNo = bundle.getString("bankNo");
        seqidStr = bundle.getString("seqid");
        title = bundle.getString("title");
        phone = bundle.getString("phone");
        // When the key is absent, movieUrl stays null, which TextUtils.isEmpty treats as empty.
        if (null != bundle && bundle.containsKey("movieUrl")) {
            movieUrl = bundle.getString("movieUrl");
        }
        // Runs after all bundle fields are read, because init starts the SMS-free query whose
        // handling compares price.
        init();
    }

    /**
     * Amount as a decimal string. onCreate replaces this default with the bundle value, and it
     * must parse with Double.valueOf wherever it is compared with smallMoney.
     */
    private String price = "0";
    /**
     * Counts successful code requests on the SMS path. While it is 0, both watchers keep the pay
     * button disabled and a pay tap asks the user to request a code first.
     */
    private int isfirst = 0;

    private void init() {
        LinearLayout compelain_tips_layout = findViewById(R.id.pay_psd_code_lin);
        // The empty listener makes this layout clickable, so taps on it are consumed here instead
        // of reaching views behind it.
        compelain_tips_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView forgetPsTextBtn = (TextView) findViewById(R.id.pay_psd_code_forget_ps);
        forgetPsTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SxUtils.binkBankFaileDialog(activity, "请下载示例付找回支付密码", "paypass", "");
            }
        });

        layoutLine = (TextView) findViewById(R.id.pay_psd_code_layout_line);
        codeLay = (RelativeLayout) findViewById(R.id.pay_psd_code_layout);

        payPasset = (PassGuardEdit) findViewById(R.id.pay_psd_passguarded);
        getCodeTv = (TextView) findViewById(R.id.pay_getcode_tv);
        inputCodeEt = (EditText) findViewById(R.id.pay_code_input_et);
        payBtn = (Button) findViewById(R.id.pay_gopay_btn);
        // Only the text watchers and message 2 turn the button on: when both inputs reach six
        // characters, or when the code is hidden and the password alone reaches six.
        payBtn.setEnabled(false);
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCodeET = inputCodeEt.getText().toString();
                // The progress dialog shown here is dismissed in GetCodeDate's callbacks, not in
                // this listener.
                SxUtils.showMyProgressDialog(activity, "正在加载", true);
                GetCodeDate(payNo, reqWay);
            }
        });

        payPasset.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // When the code is required, paying is enabled only if a code was requested and
                // both fields hold exactly six characters. A six-character password with a
                // five-character code leaves the button gray.
                if (codehideFlag.equals("1")) {
                    if (isfirst != 0) {
                        if (inputCodeEt.getText().length() == 6 && payPasset.getText().length() == 6) {
                            payBtn.setEnabled(true);
                            payBtn.setBackgroundResource(R.drawable.login_button_selector);
                        } else {
                            payBtn.setEnabled(false);
                            payBtn.setBackgroundResource(R.drawable.gray_round_shap);
                        }
                    } else {
                        payBtn.setEnabled(false);
                        payBtn.setBackgroundResource(R.drawable.gray_round_shap);
                    }
                } else {
                    // The code area was hidden by message 9, so the password length alone decides.
                    if (payPasset.getText().length() == 6) {
                        payBtn.setEnabled(true);
                        payBtn.setBackgroundResource(R.drawable.login_button_selector);
                    } else {
                        payBtn.setEnabled(false);
                        payBtn.setBackgroundResource(R.drawable.gray_round_shap);
                    }
                }
            }
        });

        inputCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Mirrors the password watcher but does not check codehideFlag, since the code
                // field only receives input while it is visible.
                if (isfirst != 0) {
                    if (arg0.toString().length() == 6 && payPasset.getText().length() == 6) {
                        payBtn.setEnabled(true);
                        payBtn.setBackgroundResource(R.drawable.login_button_selector);
                    } else {
                        payBtn.setEnabled(false);
                        payBtn.setBackgroundResource(R.drawable.gray_round_shap);
                    }
                } else {
                    payBtn.setEnabled(false);
                    payBtn.setBackgroundResource(R.drawable.gray_round_shap);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psdstr = payPasset.getText().toString();
                String codestr = inputCodeEt.getText().toString();
                // Both strings must parse as numbers. The result decides which checks below apply
                // and later sets isCheckMsgCode in TESTCODE.
                noteflag = Double.valueOf(smallMoney) >= Double.valueOf(price) ? true : false;
                if (smallOpen.equals("1")) {
                    // The SMS-free limit covers this price, so only the password is checked.
                    if (noteflag) {
                        if (TextUtils.isEmpty(psdstr) || psdstr.length() < 6) {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的支付密码", "111");
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(psdstr) || psdstr.length() < 6) {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的支付密码", "111");
                            return;
                        }
                        // A code request must have succeeded before the typed code itself is
                        // checked.
                        if (isfirst == 0) {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请获取短信验证码", "111");
                            return;
                        }
                        if (TextUtils.isEmpty(codestr) || codestr.length() < 6) {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入六位短信验证码", "111");
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(psdstr) || psdstr.length() < 6) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的支付密码", "111");
                        return;
                    }
                    if (isfirst == 0) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请获取短信验证码", "111");
                        return;
                    }
                    if (TextUtils.isEmpty(codestr) || codestr.length() < 6) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入六位短信验证码", "111");
                        return;
                    }
                }
                // Disabled before the request chain starts so a second tap cannot submit twice.
                // The handler and TESTCODE callbacks turn it back on where the user may retry.
                payBtn.setEnabled(false);
                // A pay tap continues checkChangePhoneInfo, then message 6, then message 1001,
                // then TESTCODE.
                checkChangePhoneInfo();
            }
        });
        LinearLayout backBtn = findViewById(R.id.all_title_goback_linlay);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.all_title_name);
        titleTv.setText("" + title);
        // Every step after a network reply runs through this callback, keyed by msg.what. It
        // returns true so each message counts as handled.
        hand = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        payBtn.setEnabled(true);
                        // With movieUrl, the bundle's entries are copied into the intent as flat
                        // extras, while PayResultFragment instead receives the whole bundle under
                        // "mBundle". In both cases this screen finishes.
                        if (!TextUtils.isEmpty(movieUrl)) {
                            Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                            intent.putExtra("goUrl", movieUrl);
                            intent.putExtra("tag", "2");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            finish();
                            return true;
                        }

                        Intent intent = new Intent(activity, PayResultFragment.class);
                        // errorFlag "1" marks a successful payment; messages 5 and 8 set "2" and
                        // "3".
                        bundle.putString("errorMsg", "");
                        bundle.putString("errorFlag", "1");
                        intent.putExtra("mBundle", bundle);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 2: {
                        // A new 60-second timer ticking each second locks the code link until
                        // onFinish. The button is re-evaluated here because both fields may
                        // already be filled before the reply arrives.
                        mycount = new ResendCountDownTimer(60000, 1000);
                        mycount.start();
                        getCodeTv.setEnabled(false);
                        if (inputCodeEt.getText().length() == 6 && payPasset.getText().length() == 6) {
                            payBtn.setEnabled(true);
                            payBtn.setBackgroundResource(R.drawable.login_button_selector);
                        }
                        break;
                    }
                    case 5: {
                        if (!TextUtils.isEmpty(movieUrl)) {
                            Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                            intent.putExtra("goUrl", movieUrl);
                            intent.putExtra("tag", "2");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            finish();
                            return true;
                        }
                        // msg.obj carries the server's retshow text, which becomes errorMsg on the
                        // result screen.
                        String payResultMsg = (String) msg.obj;
                        Intent intent = new Intent(activity, PayResultFragment.class);
                        bundle.putString("errorMsg", payResultMsg);
                        bundle.putString("errorFlag", "2");
                        intent.putExtra("mBundle", bundle);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 6: {
                        // Reached once the phone-status check passes. Case 1001 then expects the
                        // key id as a String in msg.obj.
                        JsonData.GETPassWordValue(activity, payPasset, hand, 2, 1);
                        break;
                    }
                    // The server accepted the payment request, but tradeState was not "0".
                    case 8: {
                        if (!TextUtils.isEmpty(movieUrl)) {
                            Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                            intent.putExtra("goUrl", movieUrl);
                            intent.putExtra("tag", "2");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            finish();
                            return true;
                        }
                        Intent intent = new Intent(activity, PayResultFragment.class);
                        bundle.putString("errorMsg", "");
                        bundle.putString("errorFlag", "3");
                        intent.putExtra("mBundle", bundle);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 4040: {
                        // Re-enables paying after showing the text in msg.obj, so the user can
                        // retry.
                        payBtn.setEnabled(true);

                        String remsg = (String) msg.obj;
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "" + remsg, "111");
                        break;
                    }
                    case 9: {
                        // Runs once the SMS-free query succeeds. If the limit covers the price,
                        // the code area is hidden and a code request is sent at once with
                        // smallType "1". The loading dialog from checkNoNoteSwitch stays open
                        // until that request's callback closes it; otherwise it is closed here.
                        if (smallOpen.equals("1")) {
                            if (Double.valueOf(smallMoney) >= Double.valueOf(price)) {
                                codehideFlag = "2";
                                codeLay.setVisibility(View.GONE);
                                layoutLine.setVisibility(View.GONE);
                                GetCodeDate(payNo, reqWay);
                            } else {
                                SxUtils.DialogDismiss(activity);
                            }
                        } else {
                            SxUtils.DialogDismiss(activity);
                        }
                        break;
                    }
                    case 1001: {
                        keyId = (String) msg.obj;
                        // The password is sent as the PassGuardEdit AES ciphertext, while the code
                        // is sent as typed.
                        String psdstr = payPasset.getAESCiphertext();
                        String codestr = inputCodeEt.getText().toString();
                        TESTCODE(payNo, payType, codestr, psdstr);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
        checkNoNoteSwitch();
        JsonData.initBankNumberPassGuard(activity, null, payPasset, null);
    }


    /**
     * Requests an SMS code for the transaction and, on success, stores the seqToken and seqid that
     * the payment request needs. It is called from the code link and from message 9.
     */
    public void GetCodeDate(String payNo, String reqWay) {
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("platTransNo", payNo);
            bodyObj.put("debitCardNo", bankNo);
            bodyObj.put("idCard", SXAppClient.IDNo);
            bodyObj.put("memberNo", SXAppClient.MEMBERNO);
            bodyObj.put("name", SXAppClient.IDName);
            // reqWay "2" sends the phone from the bundle; any other value sends the client's
            // stored phone number.
            if (reqWay.equals("2")) {
                bodyObj.put("phone", phone);
            } else {
                bodyObj.put("phone", SXAppClient.PHONENO);
            }
            bodyObj.put("token", SXAppClient.TOKENSTR);
            bodyObj.put("cardtype", "0");
            bodyObj.put("seqToken", TextUtils.isEmpty(seqtokenStr) ? "" : seqtokenStr);
            bodyObj.put("seqid", TextUtils.isEmpty(seqidStr) ? "" : seqidStr);
            // Once a seqToken exists, a repeat request sends reqWay as the integer 4 instead of
            // the caller's string.
            if (!TextUtils.isEmpty(seqtokenStr)) {
                bodyObj.put("reqWay", 4);
            } else {
                bodyObj.put("reqWay", reqWay);
            }
            // smallType "1" asks for the SMS-free flow. For example, a limit of 500 with a price
            // of 80 gives "1", while a price of 800 gives "0".
            if (smallOpen.equals("1")) {
                if (Double.valueOf(smallMoney) >= Double.valueOf(price)) {
                    bodyObj.put("smallType", "1");
                } else {
                    bodyObj.put("smallType", "0");
                }
            } else {
                bodyObj.put("smallType", "0");
            }
            bodyObj.put("gps", DeviceUtils.getLocation(activity, "1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonhead = JsonData.SetJsonHeadReqMsg(activity, bodyObj, ServiceCodeEnum.PAYSENDCODE, 1);
        // An empty head string means no request is sent.
        if (TextUtils.isEmpty(jsonhead)) {
            return;
        }
        OkHttpUtils
                .postString()
                .url(SXAppClient.HTTPURL)
                .tag(activity)
                .content(jsonhead)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(30 * 1000L).readTimeOut(30 * 1000L).writeTimeOut(30 * 1000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int arg1) {
                        SxUtils.DialogDismiss(activity);
                        SxUtils.ToastshowDialogView(activity, "温馨提示",
                                "连接服务器失败", "111");
                        Logs.i("my", "获取验证码请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject payCodeObj = new JSONObject(response);
                            // The reply is decrypted into a JSON string. The literal 888888 is
                            // treated as a timeout and shows the loginOvertime dialog.
                            String payCodeStr = UXUNMSGEncrypt.getInstance()
                                    .decrypt(payCodeObj);
                            Logs.i("my", "获取验证码请求成功:" + payCodeStr);
                            if ("888888".equals(payCodeStr)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject getCodeBackObj = new JSONObject(payCodeStr);
                            JSONObject msgrsp = getCodeBackObj
                                    .getJSONObject("quickPaySendCodeRspMsg")
                                    .getJSONObject("msgrsp");
                            if ((msgrsp.get("retcode")).equals("0000")) {
                                seqtokenStr = msgrsp.getString("seqToken");
                                seqidStr = msgrsp.getString("seqid");
                                // The SMS-free path posts message 10, which falls to the handler's
                                // default branch, so isfirst stays 0 and no countdown starts. The
                                // SMS path counts the request and posts message 2.
                                if (smallOpen.equals("1")) {
                                    if (Double.valueOf(smallMoney) >= Double.valueOf(price)) {
                                        hand.sendEmptyMessage(10);
                                    } else {
                                        isfirst++;
                                        hand.sendEmptyMessage(2);
                                    }
                                } else {
                                    isfirst++;
                                    hand.sendEmptyMessage(2);
                                }
                            } else {
                                // Any other retcode shows the server's retshow text and leaves the
                                // stored seqToken and seqid unchanged.
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "" + msgrsp.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            // Decrypt or parse failures are only logged; the dialog was already
                            // dismissed at the top of onResponse.
                            Logs.i("my", "获取验证码成功但报文解密失败");
                        }

                    }
                });
    }

    /**
     * Posts the payment with the encrypted password, the typed code and the seqToken and seqid
     * from the last code request, then maps the reply to handler messages.
     */
    public void TESTCODE(String payNo, String payType, String codestr, String psdstr) {
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("buyerId", SXAppClient.MEMBERNO);
            // isCheckMsgCode "0" skips the SMS code only when the switch is on and the last tap
            // set noteflag. ischeckpwd is "1" in every case.
            if (smallOpen.equals("1")) {
                if (noteflag) {
                    bodyObj.put("isCheckMsgCode", "0");
                } else {
                    bodyObj.put("isCheckMsgCode", "1");
                }
            } else {
                bodyObj.put("isCheckMsgCode", "1");
            }
            bodyObj.put("ischeckpwd", "1");
            bodyObj.put("keyId", keyId);
            bodyObj.put("msgCode", codestr);
            bodyObj.put("password", psdstr);
            bodyObj.put("payType", payType);
            bodyObj.put("platTransNo", payNo);
            bodyObj.put("seqToken", seqtokenStr);
            bodyObj.put("seqid", seqidStr);
            bodyObj.put("accountNo", bankNo);
            bodyObj.put("payTotalPoint", price);
            bodyObj.put("gps", DeviceUtils.getLocation(activity, "1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonhead = JsonData.SetJsonHeadReqMsg(activity, bodyObj, ServiceCodeEnum.PAYCODE, 1);
        if (TextUtils.isEmpty(jsonhead)) {
            return;
        }
        OkHttpUtils
                .postString()
                .url(SXAppClient.HTTPURL)
                .tag(activity)
                .content(jsonhead)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(30 * 1000L).readTimeOut(30 * 1000L).writeTimeOut(30 * 1000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int arg1) {
                        SxUtils.DialogDismiss(activity);
                        SxUtils.ToastshowDialogView(activity, "温馨提示",
                                "连接服务器失败", "111");
                        Logs.i("my", "确认支付请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject payTestObj = new JSONObject(response);
                            String payCodeStr = UXUNMSGEncrypt.getInstance()
                                    .decrypt(payTestObj);
                            Logs.i("my", "确认支付请求成功:" + payCodeStr);
                            if ("888888".equals(payCodeStr)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "操作已超时", "loginOvertime");
                                return;
                            }

                            JSONObject getTestObj = new JSONObject(payCodeStr);
                            JSONObject msgrsp = getTestObj.getJSONObject("plugPayRspMsg")
                                    .getJSONObject("msgrsp");
                            // retcode 0000 means the request was processed. tradeState "0" leads
                            // to message 1; any other state leads to message 8.
                            if ((msgrsp.get("retcode")).equals("0000")) {
                                if ("0".equals(msgrsp.getString("tradeState"))) {
                                    hand.sendEmptyMessage(1);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 8;
                                    hand.sendMessage(msg);
                                }
                            } else if ((msgrsp.get("retcode")).equals("0303")) {
                                payBtn.setEnabled(true);
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "" + msgrsp.get("retshow"), "111");
                            } else if ((msgrsp.get("retcode")).equals("0001")) {
                                payBtn.setEnabled(true);
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "" + msgrsp.get("retshow"), "111");
                            } else {
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = msgrsp.getString("retshow");
                                hand.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // A reply that cannot be decrypted or parsed leaves the outcome
                            // unknown, so the user is told to check later and may tap again.
                            Logs.i("my", "确认支付成功但报文解密失败");
                            payBtn.setEnabled(true);
                            SxUtils.ToastshowDialogView(activity, "温馨提示",
                                    "支付结果获取失败，请稍后查询", "111");
                        }
                    }
                });
    }


    /**
     * First network step of a pay tap. On success its progress dialog stays up while message 6
     * continues the chain, and the payment request's callbacks close it.
     */
    public void checkChangePhoneInfo() {
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("memberNo", SXAppClient.MEMBERNO);
            bodyObj.put("userId", SXAppClient.USERID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonhead = JsonData.SetJsonHeadReqMsg(activity, bodyObj, ServiceCodeEnum.QUERYMODIFYPHONESTATUS, 1);
        if (TextUtils.isEmpty(jsonhead)) {
            return;
        }
        OkHttpUtils
                .postString()
                .url(SXAppClient.HTTPURL)
                .tag(activity)
                .content(jsonhead)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(30 * 1000L)
                .readTimeOut(30 * 1000L)
                .writeTimeOut(30 * 1000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int arg1) {
                        // A network failure only closes the dialog and logs the error.
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "查询修改手机号码请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject phoneObj = new JSONObject(response);
                            String psdPhoneStr = UXUNMSGEncrypt.getInstance()
                                    .decrypt(phoneObj);
                            Logs.i("my", "查询修改手机号码请求成功:" + psdPhoneStr);
                            JSONObject retobj = new JSONObject(psdPhoneStr);
                            JSONObject msgrsp = retobj
                                    .getJSONObject("queryModifyPhoneStatusRspMsg")
                                    .getJSONObject("msgrsp");
                            if ((msgrsp.get("retcode")).equals("0000")) {
                                hand.sendEmptyMessage(6);
                            } else {
                                SxUtils.DialogDismiss(activity);
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "" + msgrsp.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            SxUtils.DialogDismiss(activity);
                            Logs.i("my", "查询修改手机号码成功但报文解密失败");
                        }
                    }
                });
    }


    /**
     * Queries the member's SMS-free setting once, from init. On success it stores smallOpen and
     * the money limit and posts message 9, which decides whether the code area stays; on failure
     * smallOpen stays empty, so the code remains required.
     */
    public void checkNoNoteSwitch() {
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("memberNo", SXAppClient.MEMBERNO);
            bodyObj.put("smallType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonhead = JsonData.SetJsonHeadReqMsg(activity, bodyObj, ServiceCodeEnum.NONOTEPAYQUERYZT, 1);
        if (TextUtils.isEmpty(jsonhead)) {
            return;
        }
        OkHttpUtils
                .postString()
                .url(SXAppClient.HTTPURL)
                .tag(activity)
                .content(jsonhead)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int arg1) {
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "查询小额免短信状态请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        try {
                            JSONObject phoneObj = new JSONObject(response);
                            String psdPhoneStr = UXUNMSGEncrypt.getInstance()
                                    .decrypt(phoneObj);
                            Logs.i("my", "查询小额免短信状态请求成功:" + psdPhoneStr);
                            JSONObject retobj = new JSONObject(psdPhoneStr);
                            JSONObject msgrsp = retobj
                                    .getJSONObject("memberSmallFreeSetRspMsg")
                                    .getJSONObject("msgrsp");
                            if ((msgrsp.get("retcode")).equals("0000")) {
                                // Both values are strings; money is later parsed with
                                // Double.valueOf wherever it is compared with price.
                                smallOpen = msgrsp.getString("smallOpen");
                                smallMoney = msgrsp.getString("money");
                                Message msg = new Message();
                                msg.what = 9;
                                msg.obj = "";
                                hand.sendMessage(msg);
                            } else {
                                SxUtils.DialogDismiss(activity);
                                SxUtils.ToastshowDialogView(activity, "温馨提示",
                                        "" + msgrsp.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            SxUtils.DialogDismiss(activity);
                            Logs.i("my", "查询小额免短信状态成功但报文解密失败");
                        }
                    }
                });
    }

    /**
     * 获取验证码定时器
     */
    class ResendCountDownTimer extends CountDownTimer {
        /**
         * The arguments come from message 2, which passes 60000 ms in total and 1000 ms per tick.
         * As an inner class, it updates this activity's getCodeTv directly.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42700 ms left shows as 42s.
            getCodeTv.setText(millisUntilFinished / 1000 + "s后重新获取");
            getCodeTv.setTextColor(getResources().getColor(R.color.main_font_999));
        }

        @Override
        public void onFinish() {
            // Unlocks the link so the user can request a new code, restoring its label and color.
            getCodeTv.setEnabled(true);
            getCodeTv.setText("获取短信验证码");
            getCodeTv.setTextColor(getResources().getColor(R.color.all_title_bg));
            mycount.cancel();
        }
    }


    @Override
    public void onDestroy() {
        // Resets a static flag on PayDetailFragment whenever this screen is destroyed, whatever
        // the payment outcome.
        PayDetailFragment.jumpFlags = "0";
        // mycount exists only after message 2. Cancelling it stops further ticks from touching the
        // views after destroy.
        if (mycount != null) {
            mycount.cancel();
        }
        super.onDestroy();
    }

}
