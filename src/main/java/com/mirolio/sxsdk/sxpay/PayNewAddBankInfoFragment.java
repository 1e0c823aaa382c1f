/*
 * Binds a new bank card and pays the order described by the "mBundle" extra. The user enters a
 * card number, typed or read by the camera OCR screen, and a card-bin lookup sets the card kind.
 * The user then requests an SMS code and confirms with that code and a PassGuard payment password.
 * Each server call builds an envelope with JsonData.SetJsonHeadReqMsg, posts it with OkHttpUtils
 * to SXAppClient.HTTPURL, decrypts the reply with UXUNMSGEncrypt and reads "msgrsp". Replies reach
 * the views through the Handler hand, and fields such as bankFlag, seqtokenStr, isfirst and
 * fristBankNo carry state between steps. Submitting runs checkChangePhoneInfo, the 1024 and 1001
 * messages, then TESTCODE, which opens PayResultFragment or the movieUrl page.
 */
package com.mirolio.sxsdk.sxpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.lantafen.scan.ocr.sdk.model.CardInfo;
import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindCardSignResultActivity;
import com.mirolio.sxsdk.activity.CommonWebViewMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.ocr.CameraBankcardActivity;
import com.mirolio.sxsdk.utils.DeviceUtils;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.mirolio.sxsdk.utils.datapicker.DatePickerDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 支付界面--绑定银行卡界面
 */
public class PayNewAddBankInfoFragment extends Activity implements OnClickListener , Serializable {
    /**
     * bankTypeTv shows the bank name from the card-bin lookup, or a red error when the lookup
     * fails; the other labels take a highlight colour while their field has focus.
     */
    private TextView bankTypeTv,newidNameTv,cardPhoneTv, payPwTv;
    private View payPwLine;
    private TextView getcode,idNameTv, idCardNoTv,rediteDate,rediteCvv;
    private EditText bankCardNumEdt, bankCodeEdt, bankPhoneNumEdt ,reditCardcvv,reditCardDate, cardNoEt, cardPhoneEt;
    private Button nextButton ;
    private CheckBox bankcb;
    /**
     * Read from the bundle in onCreate; the SMS label and request use SXAppClient.PHONENO instead,
     * so this value is not shown or sent.
     */
    private String phone;
    /**
     * Created fresh in each message 6 (code sent); cancelled when the card number changes before
     * submit and in onDestroy.
     */
    private CodeCountDownTimer mycount;
    private Activity activity;
    /**
     * seqidStr starts from the bundle's "seqid" and is replaced by the send-code reply;
     * seqtokenStr stays null until the first successful send, and its presence switches later
     * sends to reqWay 4.
     */
    private String title, payNo, payType,reqWay,seqtokenStr,seqidStr,movieUrl;
    /**
     * The "0" default is overwritten in onCreate by bundle.getString, which gives null when the
     * key is absent; the value is sent as "totle" in the card lookup and as "payTotalPoint" in the
     * payment.
     */
    private String price = "0";
    private Bundle bundle;
    private LinearLayout bankLogoLin,rediteDateLayout,rediteCvv2Layout;
    private ImageView bankIv,reditCardTips,reditCardcvvTips,openOcr;
    /**
     * bankFlag holds the lookup's "cardKind": "1" needs no credit fields, "2" and "3" need expiry
     * and CVV2, and "" (initial or after a failed lookup) falls into the stricter non-"1" branches
     * of the watchers. fristBankNo records the card number that the current SMS code was sent for.
     */
    private String bankTypeStr,fristBankNo = "",bankImg,nameStr,idNoStr,bankFlag = "";
    private RelativeLayout poprelLay;
    /**
     * Counts successful send-code replies; submit is refused with a "get the SMS code" prompt
     * while it is 0.
     */
    private int isfirst = 0;
    private Handler hand;
    private View cardLineV,cardCodeLineV,rediteCvvLine,rediteDateLine;
    /**
     * dateYM is "year-month" from the date picker, used only for the expiry check; keyId arrives
     * in a 1001 message and is sent with the payment; resultmsg is the card lookup's result code,
     * where anything but "000" clears the card.
     */
    private String dateYM,keyId,resultmsg,bankNo,idName;
    /**
     * PassGuard password field: its plain text length is only checked, while getAESCiphertext() is
     * what the 1001 branch sends as the password.
     */
    private PassGuardEdit payInputPwEt;

    /**
     * Reads the order data from the "mBundle" extra before init() builds the views, so the handler
     * and requests can use these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_pay_new_bindcard);
        activity = this;
        bundle = getIntent().getBundleExtra("mBundle");
        payNo = bundle.getString("payNo");
        price = bundle.getString("price");
        payType = bundle.getString("payType");
        reqWay = bundle.getString("reqWay");
        bankNo = bundle.getString("bankNo");
        seqidStr = bundle.getString("seqid");
        title = bundle.getString("title");
        phone = bundle.getString("phone");
        // movieUrl stays null unless the key exists; when set, each payment outcome opens that
        // page instead of PayResultFragment.
        if(bundle!= null && bundle.containsKey("movieUrl") ){
            movieUrl = bundle.getString("movieUrl");
        }
        init();
    }

    /**
     * Wires every view, listener and the message handler, then starts the identity query and the
     * PassGuard setup; all later state changes go through these listeners and hand.
     */
    private void init() {

        openOcr = (ImageView) findViewById(R.id.newpay_binkcard_photo_img);
        openOcr.setOnClickListener(this);

        payPwTv = (TextView) findViewById(R.id.pay_bank_card_credit_cvv);
        payInputPwEt = (PassGuardEdit) findViewById(R.id.pay_et_creditcvv);
        payPwLine = findViewById(R.id.pay_card_creditcvv_line_view);
        // Each field below follows the same focus pattern: its label and underline turn to the
        // title colour and the blue line image while focused, and back to grey when focus leaves.
        payInputPwEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ){
                    payPwTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    payPwLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{
                    payPwTv.setTextColor(getResources().getColor(R.color.gray));
                    payPwLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        }) ;

        rediteDateLayout = (LinearLayout) findViewById(R.id.realauth_reditedate_layout);
        rediteCvv2Layout = (LinearLayout) findViewById(R.id.realauth_reditedcvv2_layout);
        reditCardDate = (EditText) findViewById(R.id.realnamebindcard_et_creditdate);
        reditCardcvv = (EditText) findViewById(R.id.realnamebindcard_et_creditcvv);
        reditCardTips = (ImageView) findViewById(R.id.realnamebindcard_credit_tips);
        reditCardTips.setOnClickListener(this);
        reditCardcvvTips = (ImageView) findViewById(R.id.realnamebindcard_creditcvv_tips);
        reditCardcvvTips.setOnClickListener(this);
        rediteDate = (TextView) findViewById(R.id.realauth_bank_card_credit_date);
        rediteCvv = (TextView) findViewById(R.id.realauth_bank_card_credit_cvv);
        rediteDateLine = findViewById(R.id.realauth_card_credit_line_view);
        rediteCvvLine = findViewById(R.id.realauth_card_creditcvv_line_view);
        // TYPE_NULL keeps the soft keyboard from opening, so the expiry date can only be set
        // through the date picker opened on touch.
        reditCardDate.setInputType(InputType.TYPE_NULL);
        reditCardDate.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ){
                    rediteDate.setTextColor(getResources().getColor(R.color.all_title_bg));
                    rediteDateLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{
                    rediteDate.setTextColor(getResources().getColor(R.color.gray));
                    rediteDateLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        }) ;
        //日期选择器
        reditCardDate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens on ACTION_UP only, so a single tap shows one dialog rather than
                // one per touch event.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    DatePickerDialog dialog = new DatePickerDialog(activity);
                    dialog.setDialogMode(1);
                    dialog.show();
                    dialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
                        @Override
                        public void onClick(String year, String month, String day) {
                            // Example: year "2027" and month "3" give dateYM "2027-3" and the
                            // field text "03/27"; a two-digit month such as "11" gives "11/27"
                            // with no padding.
                            dateYM = year + "-" + month ;
                            // substring(2,4) keeps the last two digits and assumes a four-digit
                            // year string.
                            String cutDate = year.substring(2,4) ;
                            if(month.length() ==1){
                                reditCardDate.setText("0" + month + "/" + cutDate);
                            }else {
                                reditCardDate.setText(month + "/" + cutDate);
                            }
                        }
                    });
                }
                // Returning false lets the EditText also handle the touch, so it still takes focus
                // and the focus listener recolours the label.
                return false;
            }
        });

        reditCardcvv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ){
                    rediteCvv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    rediteCvvLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{
                    rediteCvv.setTextColor(getResources().getColor(R.color.gray));
                    rediteCvvLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        }) ;

        bankIv = (ImageView) findViewById(R.id.realauth_bank_img_iv);
        TextView cardmoreTv = (TextView) findViewById(R.id.realauth_card_more_tv);
        // Opens the bind-card agreement page in the shared web view; the agreement text link below
        // opens the same URL with the same tag.
        cardmoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                intent.putExtra("goUrl",SXAppClient.httpIp + SXAppClient.PAYBKAGREEMENT);
                intent.putExtra("tag","2");
                activity.startActivity(intent);
            }
        });
        poprelLay = (RelativeLayout) findViewById(R.id.realauth_card_upload_rellay);
        newidNameTv = (TextView) findViewById(R.id.realauth_bank_card_idname_tv);
        cardPhoneTv = (TextView) findViewById(R.id.realauth_bank_card_phone_tv);
        cardLineV = findViewById(R.id.realauth_card_line_view);
        cardCodeLineV = findViewById(R.id.realauth_card_code_line_view);
        bankLogoLin = (LinearLayout) findViewById(R.id.realauth_bank_logo_linlay);
        newidNameTv.setText(SXAppClient.IDName + "的银行卡卡号");
        cardPhoneTv.setText("预留手机号" + SxUtils.PhoneSub(SXAppClient.PHONENO) + "的短信验证码");
        nextButton = (Button) findViewById(R.id.realnamebindcard_button);
        nextButton.setOnClickListener(this);
        bankcb = (CheckBox) findViewById(R.id.realnamebindcard_checkbox);
        // Besides toggling the agreement panel, this listener re-evaluates the submit button
        // because ticking the box can be the last missing condition.
        bankcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // View.setBackground exists only from API 16, hence the target API annotation on this
            // method.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    poprelLay.setVisibility(View.VISIBLE);
                }else{
                    poprelLay.setVisibility(View.GONE);
                }
                // For kind "1" the button needs the box ticked, a 6-character SMS code and a
                // 6-character password; any other kind also needs a 3-character CVV2 and a
                // non-empty expiry date.
                if(bankFlag.equals("1")){
                    if(isChecked && bankCodeEdt.getText().toString().length() == 6 && payInputPwEt.getText().toString().length() == 6){
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.new_button_selector));
                    }else{
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }else{
                    if(isChecked && bankCodeEdt.getText().toString().length() == 6 && reditCardcvv.getText().toString().length()==3 && !TextUtils.isEmpty(reditCardDate.getText().toString())
                            && payInputPwEt.getText().toString().length() == 6 && bankCodeEdt.getText().toString().length() == 6) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.new_button_selector));
                    }else{
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }

            }
        });
        bankCardNumEdt = (EditText) findViewById(R.id.auth_bank_bankcode_et);
        bankCardNumEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ){
                    newidNameTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    cardLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{
                    newidNameTv.setTextColor(getResources().getColor(R.color.gray));
                    cardLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        }) ;
        // Watches the card number to reset stale card details and to trigger the card-bin lookup
        // at lengths the code accepts.
        bankCardNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below 10 characters any previous lookup result is discarded: logo and bank name
                // hidden, credit fields and SMS code cleared and hidden, so they cannot carry over
                // to a different card.
                if(s.length() <10){
                    bankLogoLin.setVisibility(View.GONE);
                    bankTypeTv.setVisibility(View.GONE);
                    reditCardDate.setText("");
                    reditCardcvv.setText("");
                    bankCodeEdt.setText("");
                    rediteDateLayout.setVisibility(View.GONE);
                    rediteCvv2Layout.setVisibility(View.GONE);
                }
                // The lookup runs whenever the length lands on 10, 16 or 19, including when
                // deleting back to one of them. Example: typing the 10th digit runs it, the 11th
                // to 15th do not, and the 16th runs it again with the longer number.
                if((s.length()==10 || s.length()==16 || s.length()==19) && !TextUtils.isEmpty(bankCardNumEdt.getText().toString())){
                    GetCardBin(bankCardNumEdt.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView nameAgreeTv = (TextView) findViewById(R.id.realnamebindcard_agreement_tv);
        nameAgreeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                intent.putExtra("goUrl",SXAppClient.httpIp + SXAppClient.PAYBKAGREEMENT);
                intent.putExtra("tag","2");
                activity.startActivity(intent);
            }
        });
        bankPhoneNumEdt = (EditText) findViewById(R.id.auth_bank_banphone_et);
        bankCodeEdt = (EditText) findViewById(R.id.realnamebindcard_et_noteCode);
        // The button starts disabled; only the checkbox and text watchers enable it once their
        // conditions hold.
        nextButton.setEnabled(false);
        bankCodeEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ){
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                }else{
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.gray));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        }) ;
        bankCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher decides the button state from the SMS code and the checkbox. For
                // kinds other than "1", the CVV2 and the expiry date are required as well.
                if(bankFlag.equals("1")){
                    if(bankCodeEdt.getText().toString().length() ==6 && bankcb.isChecked()){
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundResource(R.drawable.new_button_selector);
                    }else{
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }else{
                    if(bankCodeEdt.getText().toString().length() ==6 && bankcb.isChecked() && reditCardcvv.getText().toString().length()==3 && !TextUtils.isEmpty(reditCardDate.getText().toString())){
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundResource(R.drawable.new_button_selector);
                    }else{
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Re-evaluates the button on CVV2 edits: it is enabled only with a 3-character CVV2, the
        // box ticked and a non-empty expiry date, and this watcher does not look at the SMS code
        // or password.
        reditCardcvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(reditCardcvv.getText().toString().length() ==3 && bankcb.isChecked()){
                    if(!TextUtils.isEmpty(reditCardDate.getText().toString())){
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundResource(R.drawable.new_button_selector);
                    }
                    else{
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }else{
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idNameTv = (TextView) findViewById(R.id.realnamebindcard_name_tv);
        idCardNoTv = (TextView) findViewById(R.id.realnamebindcard_idcard_tv);
        getcode = (TextView) findViewById(R.id.realnamebindcard_getcode);
        //绑定获取验证码方法
        getcode.setOnClickListener(this);
        bankTypeTv = (TextView) findViewById(R.id.realthenticationone_et_banktype);

        LinearLayout titleLin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        TextView titleTv = (TextView) findViewById(R.id.new_back_all_title_img) ;
        // Tapping the title bar's back area just finishes this activity.
        titleLin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleNameTv = (TextView) findViewById(R.id.new_all_title_name);
        TextView titleRightTv = (TextView) findViewById(R.id.new_all_title_right);
        titleRightTv.setText("支持银行列表");
        titleNameTv.setText("");
        // The title's right text opens the supported-bank list page, with tag "1" instead of the
        // "2" used for agreements.
        titleRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                intent.putExtra("goUrl",SXAppClient.httpIp+SXAppClient.BANKCARDMONEYLIST);
                intent.putExtra("tag","1");
                activity.startActivity(intent);
            }
        });

        // Central UI callback; each what value below matches a sender in this class's request
        // handlers or in JsonData, and returning true marks every message as handled.
        hand = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A 1001 message carries a key id in obj; it is stored for TESTCODE, and the
                // password is sent as the PassGuard AES ciphertext, not the plain text.
                if(msg.what == 1001){
                    keyId = (String) msg.obj;
                    String payPwd = payInputPwEt.getAESCiphertext();
                    String msgCode =bankCodeEdt.getText().toString();
                    TESTCODE(payNo,payType,msgCode,payPwd);
                }else if(msg.what == 4040) {
                    String errorMsg = (String) msg.obj;
                    SxUtils.ToastshowDialogView(activity, "温馨提示", errorMsg + "", "111");
                }else if(msg.what == 1011) {
                    String bankTypeMag = (String) msg.obj;
                    bankLogoLin.setVisibility(View.VISIBLE);
                    bankTypeTv.setVisibility(View.VISIBLE);
                    bankIv.setVisibility(View.GONE);
                    bankTypeTv.setTextColor(Color.RED);
                    // A server message beginning with the already-bound phrase becomes the short
                    // "card already bound" text; any other failure reads as "card not supported".
                    if(bankTypeMag .startsWith("该银行卡已绑定")){
                        bankTypeTv.setText("该卡已经绑定");
                    }else{
                        bankTypeTv.setText("对不起，不支持该银行卡！");
                    }
                    reditCardDate.setText("");
                    reditCardcvv.setText("");
                    bankCodeEdt.setText("");
                    rediteDateLayout.setVisibility(View.GONE);
                    rediteCvv2Layout.setVisibility(View.GONE);
                }else if(msg.what == 4) {
                    if(bankFlag.equals("2") || bankFlag.equals("3")){
                        rediteDateLayout.setVisibility(View.VISIBLE);
                        rediteCvv2Layout.setVisibility(View.VISIBLE);
                    }
                    bankTypeTv.setVisibility(View.VISIBLE);
                    bankLogoLin.setVisibility(View.VISIBLE);
                    bankIv.setVisibility(View.VISIBLE);
                    bankTypeTv.setTextColor(Color.parseColor("#bb000000"));
                    bankTypeTv.setText(bankTypeStr);
                    Picasso.get().load(bankImg).resize(30, 30).into(bankIv);
                }else if(msg.what == 5) {
                }else if(msg.what == 6) {
                    // 6 follows a successful code send: the current card number is remembered so
                    // onClick can detect a later change, and getcode stays disabled for the 60 s,
                    // 1 s-tick countdown.
                    fristBankNo = bankCardNumEdt.getText().toString();
                    mycount = new CodeCountDownTimer(60000, 1000);
                    mycount.start();
                    getcode.setEnabled(false);
                }else if(msg.what == 1023) {
                    // With a movieUrl, all three payment outcomes (1022, 1023, 1026) open that
                    // page with the order bundle as extras and return early, so no result screen
                    // is shown.
                    if(!TextUtils.isEmpty(movieUrl)){
                        Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                        intent.putExtra("goUrl",movieUrl);
                        intent.putExtra("tag","2");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        finish();
                        return true;
                    }
                    String msgStr = (String) msg.obj;
                    Intent intent = new Intent(activity,PayResultFragment.class);
                    // The shared bundle is changed in place and passed on whole, so the result
                    // screen also gets the original order keys.
                    bundle.putString("errorMsg",msgStr);
                    bundle.putString("errorFlag","2");
                    intent.putExtra("mBundle",bundle);
                    startActivity(intent);
                    finish();
                }else if(msg.what == 1022) {
                    if(!TextUtils.isEmpty(movieUrl)){
                        Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                        intent.putExtra("goUrl",movieUrl);
                        intent.putExtra("tag","2");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        finish();
                        return true;
                    }
                    Intent intent = new Intent(activity,PayResultFragment.class);
                    bundle.putString("errorMsg","");
                    bundle.putString("errorFlag","1");
                    intent.putExtra("mBundle",bundle);
                    startActivity(intent);
                    finish();
                }else if(msg.what == 1026) {
                    if(!TextUtils.isEmpty(movieUrl)){
                        Intent intent = new Intent(activity, CommonWebViewMainActivity.class);
                        intent.putExtra("goUrl",movieUrl);
                        intent.putExtra("tag","2");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        finish();
                        return true;
                    }
                    Intent intent = new Intent(activity,PayResultFragment.class);
                    bundle.putString("errorMsg","");
                    bundle.putString("errorFlag","3");
                    intent.putExtra("mBundle",bundle);
                    startActivity(intent);
                    finish();
                }else if(msg.what == 1) {
                    if(!TextUtils.isEmpty(idNoStr)){
                        // Keeps only the first and last characters with a fixed 14 asterisks
                        // between: an 18-character number becomes 16 characters, a 15-character
                        // one too.
                        String idMe = idNoStr.substring(0,1) +"**************"+ idNoStr.substring(idNoStr.length()-1, idNoStr.length());
                        idCardNoTv.setText("" + idMe);
                    }
                    newidNameTv.setText(nameStr + "的银行卡卡号");
                }
                else if(msg.what == 1024) {
                    // 1024 follows a "0000" reply from checkChangePhoneInfo and hands the password
                    // field and this handler to JsonData.GETPassWordValue; the payment itself is
                    // started from the 1001 branch.
                    JsonData.GETPassWordValue(activity,payInputPwEt,hand,2,1);
                }
                else if(msg.what == 1027) {
                    // 1027 comes from a lookup that passed but with resultmsg not "000"; clearing
                    // the number also fires the card watcher, whose under-10 branch hides the bank
                    // row and clears the dependent fields.
                    bankCardNumEdt.setText("");
                    String msgStr = (String) msg.obj;
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgStr, "111");
                }
                return true;
            }
        });
        // Runs once at startup to replace the name shown on the card label and fill the masked ID
        // number through message 1.
        SelectIDCardInfo();
        JsonData.initBankNumberPassGuard(activity,null,payInputPwEt,null);
    }

    /**
     * Handles the submit button, the get-code link, the two credit-card help icons and the OCR
     * camera icon; the four field values are read up front for all branches.
     */
    @Override
    public void onClick(View v) {
        String bankCardNum = bankCardNumEdt.getText().toString();
        String bankPhoneNum = bankPhoneNumEdt.getText().toString();
        String bankCodeNum = bankCodeEdt.getText().toString();
        String payPwd = payInputPwEt.getText().toString();
        int i = v.getId();
        // Submit checks run in a fixed order and the first failure shows its prompt and returns:
        // card number, SMS code, password, credit fields for kinds "2"/"3", card unchanged since
        // the code was sent, agreement box, then a code must have been sent.
        if(i == R.id.realnamebindcard_button ){
            if(TextUtils.isEmpty(bankCardNum)){
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入银行卡号", "111");
                return;
            }
            // 16 characters is the shortest number accepted on submit and for the code request,
            // although the lookup already runs at 10.
            if(bankCardNum.length() < 16) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的银行卡号", "111");
                return;
            }
            if(TextUtils.isEmpty(bankCodeNum) || bankCodeNum.length() < 6){
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入六位短信验证码", "111");
                return;
            }
            if(TextUtils.isEmpty(payPwd)||payPwd.length()<6){
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入六位支付密码", "111");
                return;
            }
            // Kinds "2" and "3" need an expiry date and a CVV2 here; the CVV2 is only checked for
            // being non-empty, not for its length.
            if(bankFlag.equals("2") || bankFlag.equals("3") ){
                if(TextUtils.isEmpty(reditCardDate.getText().toString())) {
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入信用卡有效期", "111");
                    return;
                }
                if(TextUtils.isEmpty(reditCardcvv.getText().toString())){
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入三位信用卡CVV2", "111");
                    return;
                }
                // The check compares the current year-month from SxUtils.getDateYM with the picked
                // dateYM and rejects the date when SxUtils.isDateOneYM returns true.
                if(SxUtils.isDateOneYM(SxUtils.getDateYM(),dateYM)) {
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请选择正确的有效日期", "111");
                    return;
                }
            }
            // A code is bound to the card it was sent for; if the number now differs from
            // fristBankNo, the countdown stops, getcode is re-enabled, the number is cleared and a
            // new code is required. An empty fristBankNo (no code yet) skips this check.
            if(!fristBankNo.equals(bankCardNum) && ! TextUtils.isEmpty(fristBankNo)){
                if(mycount != null) {
                    mycount.cancel();
                }
                getcode.setText("获取验证码");
                getcode.setEnabled(true);
                getcode.setTextColor(getResources().getColor(R.color.all_title_bg));
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                bankCardNumEdt.setText("");
                SxUtils.ToastshowDialogView(activity, "温馨提示", "输入的验证码失效,请重新获取", "111");
                return;
            }
            if(!bankcb.isChecked()) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请勾选三峡付绑卡服务协议", "111");
                return;
            }
            // isfirst above 0 means at least one code send succeeded; the submit chain then starts
            // with the phone-status query.
            if(isfirst > 0 ) {
                checkChangePhoneInfo();
            }else {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请获取短信验证码", "111");
            }

        }else if(i == R.id.realnamebindcard_getcode ){
            // The get-code branch repeats the card number checks and, for credit kinds, needs both
            // expiry and CVV2 before showing the progress dialog, which the send-code response
            // handlers dismiss.
            if(TextUtils.isEmpty(bankCardNum)){
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入银行卡号", "111");
                return;
            }
            if(bankCardNum.length() < 16) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的银行卡号", "111");
                return;
            }
            if(bankFlag.equals("2") || bankFlag.equals("3") ){
                if(TextUtils.isEmpty(reditCardcvv.getText().toString()) || TextUtils.isEmpty(reditCardDate.getText().toString())){
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入信用卡有效期和CVV2", "111");
                    return;
                }
            }
            SxUtils.showMyProgressDialog(activity, "正在加载", true);
            // payNo is passed as the first argument, which GetCodeDate sends as platTransNo.
            GetCodeDate(payNo,reqWay);
        }else if(i == R.id.realnamebindcard_credit_tips) {
            SxUtils.ToastshowDialogView(activity, "信用卡有效期说明", "有效期位于信用卡正面卡号下方，标准格式为月份在前，年份在后的一串数字。", "001");
        }else if(i ==R.id.realnamebindcard_creditcvv_tips ){
            SxUtils.ToastshowDialogView(activity, "信用卡CVV2说明", "信用卡背面的签名栏上，紧跟在卡号末尾三位数字，用作安全认证。", "002");
        }else if(i ==R.id.newpay_binkcard_photo_img ){
            // The OCR screen is started only when SxUtils reports the camera usable; its result
            // returns to onActivityResult with request code 110.
            if(SxUtils.isCameraCanUse()){
                Intent intent = new Intent(activity, CameraBankcardActivity.class);
                intent.putExtra("ocrflag","003");
                startActivityForResult(intent,110);
            }else{
                SxUtils.ToastshowDialogView(activity, "温馨提示", "相机权限已被禁用，请在三峡付应用管理中启用相机权限。", "111");
            }

        }

    }



    /**
     * 查询身份证号
     */
    public void SelectIDCardInfo(){
        // Asks the server for the member's name and ID number; on "0000" they are stored and
        // message 1 updates the labels, otherwise the server's text is shown.
        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("memberno", SXAppClient.MEMBERNO);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty envelope from SetJsonHeadReqMsg ends the call before any request is sent, a
        // rule shared by every request method here.
        final String content = JsonData.SetJsonHeadReqMsg(activity, paramObj, ServiceCodeEnum.SELECTIDCARD, 1);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // All requests here use the same POST shape: JSON body, JSON Accept header, and 30-second
        // connect, read and write timeouts.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(content).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "查询用户信息请求失败:" + e.toString());
                    }

                    public void handleResponse(String response, int id) {

                        try {
                            String decryptRsp = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "查询用户信息请求成功");
                            // A decrypted reply equal to "888888" is handled before JSON parsing
                            // and shows the timeout dialog with the "loginOvertime" tag.
                            if("888888".equals(decryptRsp)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObjectMsg = new JSONObject(decryptRsp);
                            JSONObject jsonObject = jsonObjectMsg.getJSONObject("memberMessRspMsg");
                            JSONObject dataObj = jsonObject.getJSONObject("msgrsp");
                            if (dataObj.get("retcode").equals("0000")) {
                                nameStr = dataObj.getString("name");
                                idNoStr = dataObj.getString("idno");
                                hand.sendEmptyMessage(1);
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + dataObj.get("retshow"), "111");
                            }

                        } catch (Exception e) {
                            Logs.i("my", "查询用户信息成功但报文解密失败");
                        }
                    }

                });

    }


    //查询卡类型
    public void GetCardBin(String cardNo) {
        // Queries the card bin for the entered number and the order amount; the reply sets
        // bankTypeStr, bankImg, bankFlag and resultmsg for the handler.
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("cardNo", cardNo);
            paramObj.put("memberno", SXAppClient.MEMBERNO);
            paramObj.put("totle", price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String content = JsonData.SetJsonHeadReqMsg(activity, paramObj, ServiceCodeEnum.CARDBINSELECT, 1);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(content).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "卡bin查询卡类型请求失败:" + e.toString());
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            String decryptRsp = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "卡bin查询卡类型请求成功:" + decryptRsp);
                            if("888888".equals(decryptRsp)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObjectMsg = new JSONObject(decryptRsp);
                            JSONObject jsonObject = jsonObjectMsg.getJSONObject("cabinQryRspMsg");
                            JSONObject dataObj = jsonObject.getJSONObject("msgrsp");
                            if (dataObj.get("retcode").equals("0000")) {
                                String retshow = dataObj.getString("retshow");
                                bankTypeStr = dataObj.getString("memo");
                                bankImg = dataObj.getString("pcImgUrl");
                                // cardKind becomes bankFlag, which every later step reads to
                                // decide whether expiry and CVV2 are required and sent.
                                bankFlag = dataObj.getString("cardKind");
                                resultmsg = dataObj.getString("resultmsg");
                                // Message 4 is queued before any 1027, so the bank row is first
                                // shown and then, if resultmsg is not "000", cleared again with
                                // the server's text.
                                hand.sendEmptyMessage(4);
                                if(!"000".equals(resultmsg)) {
                                    Message message = new Message();
                                    message.what = 1027;
                                    message.obj = retshow;
                                    hand.sendMessage(message);
                                }
                            } else {
                                // bankFlag is reset so a previous card's kind cannot stay in force
                                // for a rejected number.
                                bankFlag = "";
                                Message message = new Message();
                                message.what = 1011;
                                message.obj = "" + dataObj.get("retshow");
                                hand.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Logs.i("my", "卡bin查询卡类型成功但报文解密失败");
                        }
                    }
                });
    }


    //获取验证码网络请求
    public void GetCodeDate(String bankCardNum,String reqWay) {
        // Requests an SMS code; the first argument is sent as platTransNo, and identity, member
        // and token come from SXAppClient.
        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("platTransNo", bankCardNum);
            paramObj.put("debitCardNo", bankCardNumEdt.getText().toString().trim());
            paramObj.put("idCard", SXAppClient.IDNo);
            paramObj.put("memberNo", SXAppClient.MEMBERNO);
            paramObj.put("name", SXAppClient.IDName);
            if(reqWay.equals("2")){
                paramObj.put("phone", SXAppClient.PHONENO);
            }else{
                paramObj.put("phone", SXAppClient.PHONENO);
            }
            paramObj.put("token", SXAppClient.TOKENSTR);
            paramObj.put("cardtype", "0");
            // Before the first successful send, seqToken and seqid go as empty strings when
            // missing; afterwards the reply's values are echoed back.
            paramObj.put("seqToken",(TextUtils.isEmpty(seqtokenStr)?"":seqtokenStr));
            paramObj.put("seqid",(TextUtils.isEmpty(seqidStr)?"":seqidStr));
            // Once a seqToken exists, the send uses reqWay 4 instead of the reqWay from the
            // bundle; the first send always uses the bundle value.
            if(!TextUtils.isEmpty(seqtokenStr)){
                paramObj.put("reqWay",4);
            }else{
                paramObj.put("reqWay",reqWay);
            }
            // Credit kinds send the CVV2 and the formatted "MM/YY" expiry text; other kinds send
            // both fields as empty strings.
            if(bankFlag.equals("2") || bankFlag.equals("3")){
                paramObj.put("cvn", reditCardcvv.getText().toString());
                paramObj.put("validDate", reditCardDate.getText().toString());
            }else{
                paramObj.put("cvn","");
                paramObj.put("validDate","");
            }
            paramObj.put("gps",DeviceUtils.getLocation(activity,"1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String content = JsonData.SetJsonHeadReqMsg(activity, paramObj, ServiceCodeEnum.PAYSENDCODE, 1);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(content).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "连接服务器失败", "111");
                        Logs.i("my", "获取验证码请求失败:" + e.toString());
                    }

                    public void handleResponse(String response, int id) {

                        // The progress dialog is dismissed before parsing, so it closes on every
                        // reply, including the timeout and error branches.
                        SxUtils.DialogDismiss(activity);

                        try {
                            String decryptRsp = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "获取验证码请求成功");
                            if("888888".equals(decryptRsp)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObjectMsg = new JSONObject(decryptRsp);
                            JSONObject jsonObject = jsonObjectMsg.getJSONObject("quickPaySendCodeRspMsg");
                            JSONObject dataObj = jsonObject.getJSONObject("msgrsp");
                            if(dataObj.get("retcode").equals("0000")){
                                seqtokenStr = dataObj.getString("seqToken");
                                seqidStr = dataObj.getString("seqid");
                                // Each successful send increments isfirst and stores the new
                                // seqToken and seqid, which TESTCODE sends with the payment.
                                isfirst ++;
                                hand.sendEmptyMessage(6);
                            }else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + dataObj.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "获取验证码成功但报文解密失败");
                        }
                    }
                });
    }

    //确认支付请求
    public void TESTCODE(String mberPayNo,String retcode,String proudctMsg,String payPwd) {
        // Confirms the payment with the SMS code and encrypted password; the second argument is
        // sent as payType, the third as msgCode, and keyId comes from the 1001 message.
        JSONObject objParams = new JSONObject();
        try {
            objParams.put("buyerId", SXAppClient.MEMBERNO);
            // Both flags are "1" on every call, asking the server to check the SMS code and the
            // password.
            objParams.put("isCheckMsgCode", "1");
            objParams.put("ischeckpwd", "1");
            objParams.put("keyId",keyId);
            objParams.put("msgCode", proudctMsg);
            objParams.put("password", payPwd);
            objParams.put("payType", retcode);
            objParams.put("platTransNo", mberPayNo);
            objParams.put("seqToken", seqtokenStr);
            objParams.put("seqid",seqidStr);
            // The card number is read from the field at send time, which onClick has already
            // matched against fristBankNo.
            objParams.put("accountNo", bankCardNumEdt.getText().toString());
            objParams.put("payTotalPoint", price);
            if(bankFlag.equals("2") || bankFlag.equals("3")){
                objParams.put("cvn2", reditCardcvv.getText().toString());
                objParams.put("expired", reditCardDate.getText().toString());
            }else{
                objParams.put("cvn2","");
                objParams.put("expired","");
            }
            objParams.put("gps",DeviceUtils.getLocation(activity,"1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String content = JsonData.SetJsonHeadReqMsg(activity, objParams, ServiceCodeEnum.PAYCODE, 1);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(content).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "连接服务器失败", "111");
                        Logs.i("my", "确认支付请求失败:" + e.toString());
                    }

                    public void handleResponse(String response, int id) {

                        SxUtils.DialogDismiss(activity);

                        try {
                            // Replies are decoded under "plugPayRspMsg"; "0000" splits on
                            // tradeState, "0303" and "0001" show the server text and keep the user
                            // on this screen, and any other code becomes message 1023.
                            String decryptRsp = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "确认支付请求成功:" + decryptRsp);
                            if("888888".equals(decryptRsp)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObjectMsg = new JSONObject(decryptRsp);
                            JSONObject jsonObject = jsonObjectMsg.getJSONObject("plugPayRspMsg");
                            JSONObject dataObj = jsonObject.getJSONObject("msgrsp");
                            // tradeState "0" leads to message 1022; any other value, present or
                            // not as "0", leads to 1026.
                            if (dataObj.get("retcode").equals("0000")) {
                                if("0".equals(dataObj.getString("tradeState"))){
                                    hand.sendEmptyMessage(1022);
                                }else{
                                    Message message = new Message();
                                    message.what = 1026;
                                    hand.sendMessage(message);
                                }
                            }else if (dataObj.get("retcode").equals("0303")) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + dataObj.get("retshow"), "111");
                            }else if (dataObj.get("retcode").equals("0001")) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + dataObj.get("retshow"), "111");
                            } else if (dataObj.get("retcode").equals("0001")) {
                                Intent intent = new Intent(activity,BindCardSignResultActivity.class);
                                intent.putExtra("resultFlag","0001");
                                startActivity(intent);
                                finish();
                            } else {
                                Message message = new Message();
                                message.what = 1023;
                                message.obj = dataObj.getString("retshow");
                                hand.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Logs.i("my", "确认支付成功但报文解密失败");
                            // Any decryption or parsing failure shows a "result unavailable, check
                            // later" notice instead of a result screen, because the payment state
                            // is unknown.
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "支付结果获取失败，请稍后查询", "111");
                        }
                    }
                });
    }


    /**
     * 查询修改手机号码状态
     */
    public void checkChangePhoneInfo(){
        // The progress dialog opened here is left open on a "0000" reply and dismissed on the
        // other paths; on success the chain goes on through messages 1024 and 1001 to TESTCODE,
        // whose handlers dismiss it.
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("memberNo", SXAppClient.MEMBERNO);
            paramObj.put("userId", SXAppClient.USERID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String content = JsonData.SetJsonHeadReqMsg(activity, paramObj, ServiceCodeEnum.QUERYMODIFYPHONESTATUS , 1);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(content).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "查询修改手机号码请求失败:" + e.toString());
                    }
                    public void handleResponse(String response, int id) {
                        try {
                            String decryptRsp = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "查询修改手机号码请求成功:" + decryptRsp);
                            if("888888".equals(decryptRsp)) {
                                SxUtils.DialogDismiss(activity);
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }
                            JSONObject jsonObjectMsg = new JSONObject(decryptRsp);
                            JSONObject jsonObject = jsonObjectMsg.getJSONObject("queryModifyPhoneStatusRspMsg");
                            JSONObject dataObj = jsonObject.getJSONObject("msgrsp");
                            if (dataObj.get("retcode").equals("0000")) {
                                // Only a "0000" reply lets the submit chain continue, through
                                // message 1024.
                                hand.sendEmptyMessage(1024);
                            } else {
                                SxUtils.DialogDismiss(activity);
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + dataObj.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            SxUtils.DialogDismiss(activity);
                            Logs.i("my", "查询修改手机号码成功但报文解密失败");
                        }
                    }
                });

    }

    /**
     * Drives the get-code countdown label; getcode is disabled by message 6 and re-enabled only by
     * onFinish or by a changed card number on submit.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division of the remaining milliseconds: 59000 shows "59s", and 58400 shows
            // "58s".
            getcode.setText(millisUntilFinished / 1000 + "s后重新获取");
            getcode.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onFinish() {
            // Makes the link usable again with its normal text and colour once the 60 seconds have
            // run out.
            getcode.setEnabled(true);
            getcode.setText("获取短信验证码");
            getcode.setTextColor(getResources().getColor(R.color.all_title_bg));
            if(mycount != null){
                mycount.cancel();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from updating getcode after the activity is gone.
        if(mycount != null){
            mycount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Takes the OCR result: code 200 with a "bankcardinfo" CardInfo fills the card number and
     * starts a lookup, and 201 asks the user to retake the photo; the request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 200){
            if(data != null){
                CardInfo info = (CardInfo) data.getSerializableExtra("bankcardinfo");
                if(info != null ){
                    try {
                        Logs.i("my",info.getBankName() +"<>" + info.getCardName() + "<>" + info.getCardType());
                        // setText also fires the card-number watcher, which clears the dependent
                        // fields when the number is under 10 characters.
                        bankCardNumEdt.setText(info.getNum());
                        // The explicit lookup also covers lengths the watcher does not act on,
                        // such as 17 or 18 digits.
                        GetCardBin(bankCardNumEdt.getText().toString());
                        String resultiF = info.getImgPath();
                        if("".equals(resultiF)){
                        }
                    }catch (Exception e){

                    }

                }

            }
        }else if(resultCode == 201) {
            SxUtils.ToastshowDialogView(activity, "温馨提示", "图片对比度低或背景复杂，请重拍!", "111");
        }
    }
}
