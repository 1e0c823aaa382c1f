/*
 * Second step of registration: it confirms the payment password and submits the sign-up request.
 * onCreate reads the MD5 digest of the first entry and the phone number. When the second entry's
 * digest matches, the next button shows a progress dialog and calls JsonData.GETPassWordValue,
 * whose payment-password id comes back through the Handler as message 1001. That message triggers
 * registRequest, which builds a JSON body, has it wrapped by JsonData.SetJsonHeadReqMsg and POSTs
 * it to SXAppClient.HTTPURL. When retcode is "0000", the token, member number and phone number are
 * stored in SXAppClient statics, the earlier steps are closed through EventBus, and
 * RegistSucActivity opens.
 */
package com.mirolio.sxsdk.rigister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.passguard.PassGuardEdit;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegistPayPsdTwoFragment extends Activity {

    private Activity activity;
    // 再次设置密码
    private PassGuardEdit payTwoedit;
    private LinearLayout linlay;
    private String payPsdYZid;
    /**
     * Not reassigned anywhere in this class, so keystr always goes out as an empty string.
     */
    private String loginPsdYZid = "";
    private String phoneStr;
    private Handler hand;
    private String md5Psd;
    private Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_regist_pay_psd_two);
        this.activity = this;

        EventBus.getDefault().register(this);

        md5Psd = this.getIntent().getStringExtra("md5psd");
        phoneStr = this.getIntent().getStringExtra("phoneNo");
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        init();
    }

    /**
     * 初始化view
     */
    private void init() {

        linlay = (LinearLayout) findViewById(R.id.regist_pay_psd_two_linlay);
        RelativeLayout bgRel = (RelativeLayout) findViewById(R.id.regist_pay_psd_two_rellay);
        bgRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Created during onCreate, so it runs on the main thread. what 4040 carries an error text
        // to show, and what 1001 carries the payment-password id.
        hand = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        break;
                    case 4040:
                        // The "" + message concatenation means a null obj would display as the
                        // text "null".
                        String message = (String) msg.obj;
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "" + message, "111");

                        break;
                    case 1001:// 得到支付密码id，可以请求注册接口
                        // Only the payment id is filled in here, so the request carries paykeystr
                        // while keystr stays empty.
                        payPsdYZid = (String) msg.obj;
                        registRequest(phoneStr, loginPsdYZid, payPsdYZid);

                        break;

                    default:
                        break;
                }
                return true;
            }

        });

        LinearLayout linLay = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        linLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                RegistPayPsdTwoFragment.this.finish();
            }
        });

        nextBtn = (Button) findViewById(R.id.regist_pay_psd_two_ok_btn);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Compares this entry's digest with the one from the first screen. On a mismatch
                // the field is cleared, so all six digits must be typed again.
                if (!payTwoedit.getMD5().equals(md5Psd)) {
                    payTwoedit.clear();
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "两次密码输入不一致，请重新输入", "111");
                } else {
                    // The dialog opened here is dismissed by the network callbacks in
                    // registRequest, on both success and error.
                    SxUtils.showMyProgressDialog(activity, "正在加载", true);
                    // The 1001 case of the handler expects the payment-password id produced by
                    // this call.
                    JsonData.GETPassWordValue(activity, payTwoedit, hand, 2, 2);
                }
            }
        });
        payTwoedit = (PassGuardEdit) findViewById(R.id.regist_pay_psd_two_edit);
        payTwoedit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() == 6) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Configures the secure field with linlay before its keyboard is started on the next line.
        JsonData.initBankNumberPassGuard(activity, null, payTwoedit, linlay);
        payTwoedit.StartPassGuardKeyBoard();
    }

    /**
     * 提交注册申请接口
     */
    public void registRequest(String phoneNo, String loginPwdYZID, String payPwdYZID) {

        // 加密
        String mPassword = payTwoedit.getAESCiphertext();

        // The body holds the app, merchant and open ids from SXAppClient, the two key ids, the
        // recommend code and a nested member object.
        JSONObject json = new JSONObject();
        try {
            json.put("appid", SXAppClient.appid);
            json.put("merchantId", SXAppClient.merchantNo);
            json.put("openId", SXAppClient.openid);

            json.put("keystr", loginPwdYZID);
            json.put("paykeystr", payPwdYZID);

            json.put("unit_id", SXAppClient.RECOMMENDCODE);

            // member
            JSONObject mMember = new JSONObject();
            mMember.put("phoneNo", phoneNo);
            // The login password is sent empty, and the payment password goes only as the AES
            // ciphertext read above.
            mMember.put("loginPwd", "");
            mMember.put("payPwd", mPassword);

            mMember.put("memberStatus", "1");
            mMember.put("fromType", "00");
            mMember.put("secAnswer1", SXAppClient.RECOMMENDFASETYCODE);

            json.put("member", mMember);
        } catch (Exception e) {
            // A JSONException is only printed, and whatever was already put into json is still
            // sent on.
            e.printStackTrace();
        }

        // 请求参数加密组装
        String url = JsonData.SetJsonHeadReqMsg(activity, json, ServiceCodeEnum.HUAYIZHUCEUP, 1);
        // An empty result from the wrapper ends the request here, and no network call is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The connect, read and write timeouts are each 30000 ms, that is 30 seconds.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(url).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Both this path and onError dismiss the progress dialog first.
                        handleRegistResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 隐藏菊花
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "提交注册申请请求失败:" + e.toString());
                    }

                    public void handleRegistResponse(String response, int id) {
                        // 隐藏菊花
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The response wrapper is decrypted to a JSON string and then parsed
                            // again. Any parse, decrypt or missing-key failure lands in the catch
                            // below and is only logged.
                            String jsons = UXUNMSGEncrypt.getInstance().decrypt(json);

                            Logs.i("my", "提交注册申请请求成功");

                            json = new JSONObject(jsons);
                            JSONObject mMemberRspMsg = json.getJSONObject("mMemberRspMsg");
                            JSONObject mSMsgrsp = mMemberRspMsg.getJSONObject("msgrsp");
                            // "0000" means success. Any other code shows the server's retshow text
                            // in a dialog and leaves this screen open.
                            if (mSMsgrsp.get("retcode").equals("0000")) {

                                JSONObject mMember = mSMsgrsp.getJSONObject("member");
                                // The session values are kept in SXAppClient statics rather than
                                // passed in the intent.
                                SXAppClient.TOKENSTR = mSMsgrsp.getString("tokenstr");
                                SXAppClient.MEMBERNO = mMember.getString("memberNo");
                                SXAppClient.PHONENO = mMember.getString("phoneNo");

                                // 销毁之前的页面
                                EventBus.getDefault().post("RegisterOneActivity");
                                // Each posted key closes the subscriber whose actionBus matches
                                // it. RegistPayPsdFristActivity finishes on this key.
                                EventBus.getDefault().post("RegistPayPsdFristActivity");

                                Intent intent = new Intent(activity, RegistSucActivity.class);
                                RegistPayPsdTwoFragment.this.startActivity(intent);
                                // This screen also finishes after starting the success page.
                                RegistPayPsdTwoFragment.this.finish();
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + mSMsgrsp.get("retshow"), "1111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "提交注册申请成功但报文解密失败");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
