/*
 * Runs the card-signing step for a bank card handed over through the launching Intent. It shows
 * the card number locked, with the bank logo and card type, then lets the user request an SMS code
 * and submit it. A successful code request increments isfirst, starts a 60-second resend countdown
 * and keeps the server's seqid in seqidStr. Submitting needs at least one successful code request,
 * a checked agreement box and exactly six characters in the code field. The verify call sends
 * seqidStr with the code, then opens BindCardSignResultActivity with the outcome and closes this
 * screen.
 */
package com.mirolio.sxsdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.DeviceUtils;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 绑卡签约
 */

public class BindCardSignActivity extends Activity implements View.OnClickListener,Serializable{
    private ImageView bankIv;
    private TextView newidNameTv;//*的银行卡卡号
    private TextView cardPhoneTv; //电话
    private View cardLineV;
    private View cardCodeLineV;
    private LinearLayout bankLogoLin;
    private Button nextButton;
    private CheckBox bankcb;
    private EditText bankCardNumEdt; //银行卡卡号
    private EditText bankCodeEdt; //短信验证码
    private TextView getcode; //获取短信验证码
    private TextView bankTypeTv; //银行卡类型
    /**
     * Resend countdown started by each successful code request. onDestroy cancels it so its ticks
     * stop touching the views once the screen is gone.
     */
    private ResendCountDownTimer mycount;

    /**
     * Card number, logo URL, card type code and bank name are copied from Intent extras in
     * onCreate and read only by init().
     */
    private String mbankNo;
    private String mbankImg;
    private String bankType;
    private String bankName;
    /**
     * Sequence id from the launching Intent; only the code request sends it.
     */
    private String seqId;
    /**
     * Sequence id returned by a successful code request. The verify request sends this one rather
     * than seqId, so it stays null until GETCode has succeeded once.
     */
    private String seqidStr;

    //记录成功获取验证码的次数
    private int isfirst =0;


    /**
     * Held so the anonymous listeners and network callbacks can use this Activity as their
     * Context.
     */
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_bindcard);
        activity = BindCardSignActivity.this;
        Intent mintent = getIntent();
        // All five extras must be read before init(), which fills the views from them. init()
        // calls equals on bankType, so the caller must supply that extra.
        mbankNo = mintent.getStringExtra("bankNo");
        seqId = mintent.getStringExtra("seqId");
        bankName = mintent.getStringExtra("bankName");
        mbankImg = mintent.getStringExtra("bankImg");
        bankType = mintent.getStringExtra("bankType");

        init();
    }
    private void init(){
        bankIv = (ImageView)findViewById(R.id.sign_bank_img_iv);
        TextView agrementTv = (TextView)findViewById(R.id.sign_card_more_tv);
        // Opens the card agreement page in CommonWebViewMainActivity. The URL is
        // SXAppClient.httpIp followed by PAYBKAGREEMENT, with tag "2". The link at
        // sign_agreement_tv below opens the same page.
        agrementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,CommonWebViewMainActivity.class);
                intent.putExtra("goUrl",SXAppClient.httpIp + SXAppClient.PAYBKAGREEMENT);
                intent.putExtra("tag","2");
                activity.startActivity(intent);
            }
        });
        newidNameTv = (TextView)findViewById(R.id.sign_bank_card_idname_tv);
        cardPhoneTv = (TextView)findViewById(R.id.sign_bank_card_phone_tv);
        cardLineV = (View)findViewById(R.id.sign_card_line_view);
        cardCodeLineV = (View)findViewById(R.id.sign_card_code_line_view);
        bankLogoLin = (LinearLayout)findViewById(R.id.sign_bank_logo_linlay);
        newidNameTv.setText(SXAppClient.IDName + "的银行卡卡号");
        cardPhoneTv.setText("手机号"+ SxUtils.PhoneSub(SXAppClient.PHONENO)+"的短信验证码");
        nextButton = (Button)findViewById(R.id.sign_bindcard_button);
        nextButton.setOnClickListener(this);
        bankcb = (CheckBox)findViewById(R.id.sign_bindcard_checkbox);
        // Re-checks the submit button whenever the agreement box changes. The button is enabled
        // with the active selector only if the box is checked and the code has exactly six
        // characters; otherwise it is disabled and grey. The code watcher applies the same rule,
        // so ticking the box before or after typing the code ends in the same state.
        bankcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (bankCodeEdt.getText().toString().length() == 6) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.new_button_selector));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }
        });

        bankCardNumEdt = (EditText)findViewById(R.id.sign_bank_bankcode_et);
        // The card number comes from the previous screen, so it is shown but cannot be edited
        // here.
        bankCardNumEdt.setText(mbankNo);
        bankCardNumEdt.setEnabled(false);
        // The card-number label and its underline are drawn in the highlighted style from the
        // start, because that field never takes focus.
        newidNameTv.setTextColor(getResources().getColor(R.color.all_title_bg));
        cardLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);

        /** 支持协议*/
        TextView agretv =(TextView)findViewById(R.id.sign_agreement_tv);
        agretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity,CommonWebViewMainActivity.class);
                intent1.putExtra("goUrl",SXAppClient.httpIp + SXAppClient.PAYBKAGREEMENT);
                intent1.putExtra("tag","2");
                activity.startActivity(intent1);
            }
        });
        /**短信验证码*/
        bankCodeEdt = (EditText)findViewById(R.id.sign_realnamebindcard_et_noteCode);
        // Starts disabled; only the checkbox listener and the code watcher can turn it on.
        nextButton.setEnabled(false);
        bankCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label and underline for the code field are highlighted only while that field
                // has focus.
                if (hasFocus){ //获取焦点
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{//失去焦点
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.gray));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });
        bankCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, not the digits. Typing "12345" leaves the button
                // grey, and a sixth character enables it if the agreement box is already ticked.
                if (bankCodeEdt.getText().toString().length() == 6 && bankcb.isChecked()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        getcode = (TextView)findViewById(R.id.sign_realnamebindcard_getcode);
        getcode.setOnClickListener(this);
        bankTypeTv = (TextView)findViewById(R.id.sign_realthenticationone_et_banktype);
        bankTypeTv.setVisibility(View.VISIBLE);
        bankLogoLin.setVisibility(View.VISIBLE);
        bankIv.setVisibility(View.VISIBLE);

        bankTypeTv.setTextColor(Color.parseColor("#bb000000"));
        // Card type code "1" is labelled credit card and "3" quasi-credit card. Any other value
        // falls through to debit card.
        if(bankType.equals("1")){
            bankTypeTv.setText(bankName + " 信用卡");
        }else if (bankType.equals("3")){
            bankTypeTv.setText(bankName + " 准贷记卡");
        }else{
            bankTypeTv.setText(bankName + " 借记卡");
        }
        // The bank logo is fetched from the URL given by the Intent and scaled to 30x30 before it
        // is shown.
        Picasso.get().load(mbankImg).resize(30, 30).into(bankIv);


        //返回
        LinearLayout title_back = (LinearLayout)findViewById(R.id.new_back_all_title_lin);
        TextView title_backImg = (TextView) findViewById(R.id.new_back_all_title_img);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //标题名称view
        TextView title_view = (TextView)findViewById(R.id.new_all_title_name);
        // The shared title bar is left blank on this screen.
        title_view.setText("");

    }


    @Override
    public void onClick(View v) {
        // The code text is read on every click, but only the submit branch uses it.
        String codeStr = bankCodeEdt.getText().toString();
        if(v.getId() == R.id.sign_bindcard_button){ //是否短信验证
            // isfirst counts accepted code requests. Submitting sends the code only after the
            // server has accepted at least one request; otherwise a dialog asks the user to get
            // the code first.
            if(isfirst >0){
                CheckCode(codeStr);
            }else{
                SxUtils.ToastshowDialogView(activity,"温馨提示","请获取短信验证码","111");
            }
        }else if(v.getId() == R.id.sign_realnamebindcard_getcode){ //获取验证码
            GETCode();
        }
    }

    //获取验证码
    private void GETCode(){
        // The progress dialog shown here is dismissed in both the error callback and the reply
        // handler.
        SxUtils.showMyProgressDialog(activity, "加载中..", true);
        JSONObject bodyJson = new JSONObject();
        try{
            bodyJson.put("memberno", SXAppClient.MEMBERNO);
            bodyJson.put("seqid",seqId);
            // Each request body also carries the device location from DeviceUtils.getLocation.
            bodyJson.put("gps", DeviceUtils.getLocation(activity,"1111"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Wraps the body in the common request header for the BANKCARDSIGSENDCODE service. An
        // empty result stops the method before any network call.
        String gsonMoney = JsonData.SetJsonHeadReqMsg(activity,bodyJson, ServiceCodeEnum.BANKCARDSIGSENDCODE,1);
        if (TextUtils.isEmpty(gsonMoney)) { return;}
        // Posts the JSON to SXAppClient.HTTPURL and tags the request with this Activity.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(this).content(gsonMoney)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        // A transport failure is only logged. isfirst and the resend link stay as
                        // they were, so the user can tap again.
                        Logs.i("my","签约获取短信验证码请求失败:"+e.toString());
                    }

                    public void handleResponse(String response, int id){
                        try{
                            // The dialog is dismissed first inside the try, so it also closes when
                            // the reply fails to parse or decrypt.
                            SxUtils.DialogDismiss(activity);
                            JSONObject reJson = new JSONObject(response);
                            // The reply is JSON whose payload UXUNMSGEncrypt decrypts into another
                            // JSON string. The msgrsp object under unionNoCardSignMessRspMsg holds
                            // retcode, retshow and seqid.
                            String jsonStr = UXUNMSGEncrypt.getInstance().decrypt(reJson);
                            Logs.i("my","签约获取短信验证码请求成功:"+jsonStr);
                            JSONObject rereJson = new JSONObject(jsonStr).getJSONObject("unionNoCardSignMessRspMsg").getJSONObject("msgrsp");
                            String retCodeStr = rereJson.getString("retcode");
                            String retshowStr = rereJson.getString("retshow");
                            // On "0000" the counter rises, and a 60 s countdown that ticks every
                            // second disables the get-code link until it ends. The reply's seqid
                            // is kept for the verify step. Any other code shows retshow in a
                            // dialog.
                            if(retCodeStr.equals("0000")){
                                isfirst = isfirst + 1;
                                mycount = new ResendCountDownTimer(60000, 1000);
                                mycount.start();
                                getcode.setEnabled(false);
                                seqidStr = rereJson.getString("seqid");
                            }else{
                                SxUtils.ToastshowDialogView(activity,"温馨提示",retshowStr,"111");
                            }
                        }catch (Exception e){
                            // A missing key or failed decryption lands here and is only logged, so
                            // the user sees no message.
                            Logs.i("my","签约获取短信验证码成功报文解密失败");
                        }
                    }
                });
    }


    //校验验证码平台
    private void CheckCode(String codeStr){
        // Verifies the entered code against the server, and both callback paths dismiss the
        // progress dialog.
        SxUtils.showMyProgressDialog(activity, "加载中..", true);
        JSONObject bodyJson = new JSONObject();
        try{
            bodyJson.put("phonecode", codeStr);
            // Uses the seqid from the last accepted code request, not the one from the Intent.
            bodyJson.put("seqid",seqidStr);
            bodyJson.put("gps", DeviceUtils.getLocation(activity,"1111"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Same request flow as GETCode, but with the CHECKSIGNCARDDXCODE service.
        String gsonMoney = JsonData.SetJsonHeadReqMsg(activity,bodyJson, ServiceCodeEnum.CHECKSIGNCARDDXCODE,1);
        if (TextUtils.isEmpty(gsonMoney)) { return;}
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(this).content(gsonMoney)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                SxUtils.DialogDismiss(activity);
                Logs.i("my","签约验证短信验证码请求失败:"+e.toString());
            }

            public void handleResponse(String response, int id){
                try{
                    SxUtils.DialogDismiss(activity);
                    JSONObject reJson = new JSONObject(response);
                    String jsonStr = UXUNMSGEncrypt.getInstance().decrypt(reJson);
                    Logs.i("my","签约验证短信验证码请求成功:"+jsonStr);
                    // The reply for this service nests msgrsp under unionNoCardSignRspMsg instead
                    // of unionNoCardSignMessRspMsg.
                    JSONObject rereJson = new JSONObject(jsonStr).getJSONObject("unionNoCardSignRspMsg").getJSONObject("msgrsp");
                    String retCodeStr = rereJson.getString("retcode");
                    String retshowStr = rereJson.getString("retshow");
                    // Every parsed reply opens the result screen and finishes this one. "0000" and
                    // "0001" are passed on as resultFlag, and any other retcode becomes "0002"
                    // with retshow as failCause.
                    if(retCodeStr.equals("0000")){
                        Intent intent = new Intent(activity, BindCardSignResultActivity.class);
                        intent.putExtra("resultFlag","0000");
                        startActivity(intent);
                        finish();
                    }else if (retCodeStr.equals("0001")){
                        Intent intent = new Intent(activity, BindCardSignResultActivity.class);
                        intent.putExtra("resultFlag","0001");
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(activity, BindCardSignResultActivity.class);
                        intent.putExtra("resultFlag","0002");
                        intent.putExtra("failCause", retshowStr);
                        startActivity(intent);
                        finish();
                    }
                }catch (Exception e){
                    // If parsing fails, the dialog is already gone and the user stays on this
                    // screen with nothing shown.
                    Logs.i("my","签约验证短信验证码成功报文解密失败");
                }
            }
        });
    }



    //重新获取短信验证码
    class ResendCountDownTimer extends CountDownTimer {
        /**
         *
         * @param millisInFuture
         *            要倒计时的总毫秒数
         * @param countDownInterval
         *            每次减掉的毫秒数
         */

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, because integer division drops the fraction. With 59400 ms
            // remaining the link reads "59s后重新获取".
            getcode.setText(millisUntilFinished / 1000 + "s后重新获取");
            getcode.setTextColor(getResources().getColor(R.color.gray));
        }
        @Override
        public void onFinish() {
            // When the countdown ends, the link is enabled again and its label and highlight
            // colour are restored, so the user can request a new code.
            getcode.setEnabled(true);
            getcode.setText("获取短信验证码");
            getcode.setTextColor(getResources().getColor(R.color.all_title_bg));
            if (mycount != null) {
                mycount.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onTick and onFinish from running against views of a destroyed
        // Activity.
        if (mycount != null) {
            mycount.cancel();
        }
        super.onDestroy();
    }


}
