/*
 * Runs the first registration screen, where the user enters a phone number, requests an SMS code,
 * types the code and an optional referrer code, and moves on once the server accepts the code.
 * Text watchers on the phone and code inputs enable the get-code link and the next button only for
 * an 11-character phone and a 6-character code, and focus listeners swap each field's hint, label
 * colour and underline image. A get-code click chains two posts, an existence check and then the
 * SMS send. A successful send starts a 60-second ResendCountDown, which shares the isCount flag
 * with the phone watcher to keep the link disabled. The next click posts the code check and, on
 * success, opens RegistPayPsdFristActivity; a matching EventBus string closes this screen.
 */
package com.mirolio.sxsdk.rigister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.simple.eventbus.Subscriber;

/**
 * A single onClick serves the get-code link, the next button and both clear icons, branching on
 * the clicked view's id.
 */
public class RegisterOneActivity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks can pass it to dialogs and
     * intents without qualifying the outer class.
     */
    private Activity activity;
    private EditText phoneEdit;
    private EditText codeEdit;
    private InputMethodManager imm;
    private TextView getCodeTv;
    private Button nextBtn;
    private LinearLayout codeLinlay;
    private LinearLayout recommendCodeLay;
    /**
     * True while no resend countdown is running. The phone watcher re-enables the get-code link
     * only when this is true, a successful SMS send clears it, and ResendCountDown.onFinish sets
     * it again.
     */
    private boolean isCount = true;  //是否可以注册倒计时
    private TextView phoneTv;
    private TextView codeTv;
    private ImageView phoneDelTv;
    private ImageView codeDelTv;
    /**
     * Set from the trimmed phone field on every get-code click; the SMS send step reads the field
     * again instead of using this value.
     */
    private String registPhoneStr;                                      //注册用户手机号
    /**
     * Replaced by a new timer on each successful send and cancelled in onDestroy so no tick
     * touches views after the screen is gone.
     */
    private ResendCountDown mycount;
    private EditText recommendEt;       //推荐人代码
    private TextView recommendTv;
    private View recommendLine;
    private Handler hand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerone);
        activity = this;
        // Registration here is paired with the unregister call in onDestroy; without it actionBus
        // would never receive the close event.
        EventBus.getDefault().register(this);
        init();

        // Fetched after init; it is used only by the next-button branch of onClick, which cannot
        // run before onCreate returns.
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Finds the views and attaches listeners. Several listeners use fields that are assigned
     * further down this method (nextBtn, getCodeTv, phoneTv, phoneLineV), which works because they
     * only run on later user input.
     */
    private void init() {
        ((TextView) findViewById(R.id.new_all_title_name)).setText("");
        LinearLayout backLin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        backLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        codeLinlay = (LinearLayout) findViewById(R.id.regist_one_code_linlay);
        recommendCodeLay = (LinearLayout) findViewById(R.id.regist_one_recommendcode_linlay);
        recommendEt = (EditText) findViewById(R.id.regist_one_recommendcode_edit);
        recommendTv = (TextView) findViewById(R.id.regist_one_recommendcode_tv);
        recommendLine = findViewById(R.id.regist_one_recommendcode_line_view);

        // When the referrer field gains focus, its hint is cleared and the label and underline
        // turn to the title colour and blue image; losing focus restores the hint and the gray
        // styling.
        recommendEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText ed = (EditText) v;
                if (hasFocus) {
                    ed.setHint("");
                    recommendTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    recommendLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    ed.setHint("6位或11位推荐人代码");
                    recommendTv.setTextColor(getResources().getColor(R.color.gray));
                    recommendLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        phoneEdit = (EditText) findViewById(R.id.regist_one_phone_edt);
        // Focus is requested before the focus listener below is attached, so that listener does
        // not run for this initial focus, and phoneTv and phoneLineV are not yet assigned at this
        // point.
        phoneEdit.requestFocus();
        codeEdit = (EditText) findViewById(R.id.regist_one_code_edit);


        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText ed = (EditText) v;
                if (hasFocus) {
                    ed.setHint("");
                    phoneTv.setText("手机号");
                    phoneTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    phoneLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    ed.setHint("手机号");
                    phoneTv.setTextColor(getResources().getColor(R.color.gray));
                    phoneLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every phone edit. The first block enables next when both fields are
                // non-empty and shows the clear icon, but the final block overrides it whenever
                // the phone is non-empty, so the net rule is an 11-character phone and a
                // 6-character code.
                String phoneNo = phoneEdit.getText().toString();
                //控制下一步
                if (TextUtils.isEmpty(phoneNo)) {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                    phoneDelTv.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                        nextBtn.setEnabled(true);
                        nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                    } else {
                        nextBtn.setEnabled(false);
                        nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                    phoneDelTv.setVisibility(View.VISIBLE);
                }

                //控制获取验证码
                if (phoneEdit.getText().toString().length() == 11) {
                    if (isCount) {
                        getCodeTv.setEnabled(true);
                        getCodeTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    }
                } else {
                    getCodeTv.setEnabled(false);
                    getCodeTv.setTextColor(getResources().getColor(R.color.gray));
                }
                //控制下一步
                if (!TextUtils.isEmpty(phoneNo)) {
                    if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 6) {
                        nextBtn.setEnabled(true);
                        nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                    } else {
                        nextBtn.setEnabled(false);
                        nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText ed = (EditText) v;
                if (hasFocus) {
                    ed.setHint("");
                    codeTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    codeLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    codeTv.setTextColor(getResources().getColor(R.color.gray));
                    ed.setHint("短信验证码");
                    codeLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // As in the phone watcher, the first block checks only emptiness and the
                // unconditional check below decides the final state.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                } else {
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                        nextBtn.setEnabled(true);
                        nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                    } else {
                        nextBtn.setEnabled(false);
                        nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }

                //控制下一步
                if (codeEdit.getText().toString().length() == 6 && phoneEdit.getText().toString().length() == 11) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        phoneTv = (TextView) findViewById(R.id.regist_one_phone_tv);
        codeTv = (TextView) findViewById(R.id.regist_one_code_tv);
        phoneDelTv = (ImageView) findViewById(R.id.regist_one_phone_del_iv);
        codeDelTv = (ImageView) findViewById(R.id.regist_one_code_del_iv);

        phoneDelTv.setOnClickListener(this);
        codeDelTv.setOnClickListener(this);

        //获取验证码
        getCodeTv = (TextView) findViewById(R.id.regist_one_set_phone_code_tv);
        getCodeTv.setOnClickListener(this);
        // Both controls start disabled and are first enabled by the text watchers once the inputs
        // have the required lengths.
        getCodeTv.setEnabled(false);

        //下一步
        nextBtn = (Button) findViewById(R.id.regist_one_ok_btn);
        nextBtn.setOnClickListener(this);
        nextBtn.setEnabled(false);

        // These underline views are read by the phone and code focus listeners, which only fire
        // after init has assigned them.
        phoneLineV = findViewById(R.id.regist_one_phone_line_view);
        codeLineV = findViewById(R.id.regist_one_code_line_view);
    }

    private View phoneLineV;
    private View codeLineV;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.regist_one_set_phone_code_tv) {   //获取验证码
            // The trimmed number is checked by SxUtils.isMobileNO, and only a passing number
            // starts the server chain; otherwise an error dialog is shown and nothing is sent.
            registPhoneStr = phoneEdit.getText().toString().trim();
            if (!SxUtils.isMobileNO(registPhoneStr)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的手机号", "111");
            } else {
                checkPhoneExistRequest(registPhoneStr);
            }
        } else if (id == R.id.regist_one_ok_btn) {   //下一步
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            String recommendCodeEt = recommendEt.getText().toString().trim();
            // The checks run in order (phone, then code, then referrer), and only the first
            // failing one shows its dialog.
            if (TextUtils.isEmpty(phone)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入手机号", "111");
            } else if (TextUtils.isEmpty(code)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入短信验证码", "111");
            } else if (TextUtils.isEmpty(recommendCodeEt)) {
                // Hides the soft keyboard through both input windows before the request and its
                // progress dialog.
                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                //发送请求
                checkCodeRequest(phone, code, recommendCodeEt);
            } else if (recommendCodeEt.length() == 6 || recommendCodeEt.length() == 11) {
                SXAppClient.RECOMMENDCODE = recommendCodeEt;
                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                //发送请求
                checkCodeRequest(phone, code, recommendCodeEt);
            } else {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的推荐人代码！", "111");
            }
        } else if (id == R.id.regist_one_phone_del_iv) {
            // Clearing the text fires the phone watcher, which disables the next button and hides
            // this clear icon.
            phoneEdit.setText("");
        } else if (id == R.id.regist_one_code_del_iv) {
            codeEdit.setText("");
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and stops any running countdown before the superclass
        // teardown, so no event or tick reaches this screen afterwards.
        EventBus.getDefault().unregister(this);
        if (mycount != null) {
            mycount.cancel();
        }
        super.onDestroy();
    }

    //验证手机号是否存在
    public void checkPhoneExistRequest(final String phoneNo) {
        // On the success path this dialog stays open through the SMS send and is dismissed in that
        // request's handler.
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("phoneno", phoneNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the built request message is empty, the method returns and no request is sent.
        String msg = JsonData.SetJsonHeadReqMsg(activity, obj, ServiceCodeEnum.REGISTPHONEEXIST, 1);
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The request is tagged with this activity, posted as JSON, and given 30-second connect,
        // read and write timeouts.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(msg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SxUtils.DialogDismiss(activity);
                Logs.i("my", "注册验证手机号请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                try {
                    // The raw body is parsed as JSON and passed to decrypt, and the returned
                    // string is parsed again to reach checkInfoExistRspMsg.msgrsp.
                    String msg = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    Logs.i("my", "注册验证手机号请求成功:" + msg);
                    JSONObject object = new JSONObject(msg);
                    JSONObject object2 = object.getJSONObject("checkInfoExistRspMsg");
                    JSONObject object3 = object2.getJSONObject("msgrsp");
                    Object retcode = object3.get("retcode");
                    // retcode is read as an Object, so only a string value equal to "0000" counts
                    // as success; any other value shows the server's retshow text.
                    if (retcode.equals("0000")) {
                        //获取短信验证码请求
                        String phone = phoneEdit.getText().toString().trim();

                        sendCodeRequest(phone);
                    } else {
                        SxUtils.DialogDismiss(activity);
                        String retshow = "" + object3.get("retshow");
                        SxUtils.ToastshowDialogView(activity, "温馨提示", retshow, "111");
                    }
                } catch (Exception e) {
                    SxUtils.DialogDismiss(activity);
                    Logs.i("my", "注册验证手机号成功但报文解密失败");
                }
            }

        });
    }

    //发送短信请求
    public void sendCodeRequest(String phoneNo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phoneNo", phoneNo);
            obj.put("noteContent", "4");
            // The same service code is used again in checkCodeRequest; typeName "0" here and "1"
            // there are the only difference between the two requests' fields apart from phoneCode.
            obj.put("typeName", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = JsonData.SetJsonHeadReqMsg(activity, obj, ServiceCodeEnum.REGISTSENDCODE, 1);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(msg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SxUtils.DialogDismiss(activity);
                Logs.i("my", "注册发送短信验证码请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                // Dismissed first, so the dialog closes whether the reply succeeds, fails or
                // cannot be parsed.
                SxUtils.DialogDismiss(activity);
                try {
                    String msg = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    // the decrypted response carries the verification code, so it is not logged
                    Logs.i("my", "注册发送短信验证码请求成功");
                    JSONObject object = new JSONObject(msg);
                    JSONObject object2 = object.getJSONObject("eCodeRspMsg");
                    JSONObject object3 = object2.getJSONObject("msgrsp");
                    Object retcode = object3.get("retcode");
                    if (retcode.equals("0000")) {
                        // The returned phoneCode is stored in a static SXAppClient field, where it
                        // stays available to other classes.
                        SXAppClient.RECOMMENDFASETYCODE = object3.getString("phoneCode");
                        // A 60000 ms timer ticking every 1000 ms, so the link label counts down
                        // about once a second.
                        mycount = new ResendCountDown(60000, 1000);
                        mycount.start();
                        // Clearing isCount stops the phone watcher from re-enabling the link while
                        // the countdown runs.
                        isCount = false;
                        getCodeTv.setEnabled(false);
                        // The code and referrer inputs become visible only after a successful
                        // send.
                        codeLinlay.setVisibility(View.VISIBLE);
                        recommendCodeLay.setVisibility(View.VISIBLE);
                    } else {
                        String retshow = "" + object3.get("retshow");
                        SxUtils.ToastshowDialogView(activity, "温馨提示", retshow, "111");
                    }
                } catch (Exception e) {
                    Logs.i("my", "注册发送短信验证码成功但报文解密失败");
                }
            }
        });
    }

    //验证短信验证码是否正确
    public void checkCodeRequest(final String phoneNo, String phoneCode, String recommendStr) {
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("phoneNo", phoneNo);
            obj.put("phoneCode", phoneCode);
            // typeName "1" with phoneCode makes this a code check instead of the send request
            // above.
            obj.put("typeName", "1");


        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = JsonData.SetJsonHeadReqMsg(activity, obj, ServiceCodeEnum.REGISTSENDCODE, 1);
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(msg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SxUtils.DialogDismiss(activity);
                Logs.i("my", "注册验证短信码请求失败:" + e.toString());
            }

            public void handleResponse(String response, int id) {
                SxUtils.DialogDismiss(activity);
                try {
                    String msg = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                    Logs.i("my", "注册验证短信码请求成功:" + msg);
                    JSONObject object = new JSONObject(msg);
                    JSONObject object2 = object.getJSONObject("eCodeRspMsg");
                    JSONObject object3 = object2.getJSONObject("msgrsp");
                    Object retcode = object3.get("retcode");
                    // On success the phone number is passed to RegistPayPsdFristActivity; this
                    // screen is not finished here and stays in the back stack.
                    if (retcode.equals("0000")) {
                        Intent time = new Intent(activity, RegistPayPsdFristActivity.class);
                        time.putExtra("phoneNo", phoneNo);
                        startActivity(time);
                    } else {
                        String retshow = "" + object3.get("retshow");
                        SxUtils.ToastshowDialogView(activity, "温馨提示", retshow, "111");
                    }
                } catch (Exception e) {
                    Logs.i("my", "注册验证短信码成功但报文解密失败");
                }
            }
        });
    }

    //注册手机号验证获取验证码倒计时
    class ResendCountDown extends CountDownTimer {
        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds; for example, 45500 ms left gives 45 and the
            // label "45s后重新获取".
            getCodeTv.setText(millisUntilFinished / 1000 + "s后重新获取");
            getCodeTv.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onFinish() {
            // Restores isCount and re-enables the link without checking the phone length again;
            // the next phone edit applies the 11-character rule again.
            isCount = true;
            getCodeTv.setEnabled(true);
            getCodeTv.setText("获取验证码");
            getCodeTv.setTextColor(getResources().getColor(R.color.all_title_bg));
            mycount.cancel();
        }
    }

    @Subscriber
    private void actionBus(String msg) {
        // Only the exact string "RegisterOneActivity" closes this screen, and other string events
        // on the bus are ignored.
        if ("RegisterOneActivity".equals(msg)) {
            Logs.i("my", "RegisterOneActivity页面销毁");
            finish();
        }
    }
}
