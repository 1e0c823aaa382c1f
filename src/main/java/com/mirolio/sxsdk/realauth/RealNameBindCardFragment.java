/*
 * Runs the screen that binds a bank card for a member whose identity is already verified. It loads
 * the member's name and ID number, looks up the entered card, sends an SMS code to the stored
 * phone and submits that code to finish binding. onCreate calls init, which wires every view and
 * then calls SelectIDCardInfo. Typing or scanning a card number calls GetCardBin, whose card kind
 * in bankFlag decides whether the credit-card expiry and CVV2 fields appear and are required.
 * GETCode keeps the returned token, seqid and card number and starts the 60-second resend timer,
 * and CheckCode sends those values back. All four requests are posts built by
 * JsonData.SetJsonHeadReqMsg, and each reply is decrypted by UXUNMSGEncrypt before parsing.
 */
package com.mirolio.sxsdk.realauth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantafen.scan.ocr.sdk.model.CardInfo;
import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindCardSignResultActivity;
import com.mirolio.sxsdk.activity.CommonWebViewMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.mybankcard.AddBankCardSucceedFragment;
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
 * 实名认证后绑卡
 */
public class RealNameBindCardFragment extends Activity implements View.OnClickListener, Serializable {

    /**
     * Starts disabled in init and is then enabled or disabled by the checkbox listener and the
     * SMS-code and CVV watchers. Each of these recomputes the state from its own conditions, so
     * whichever ran last decides.
     */
    private Button nextButton;

    /**
     * The expiry field can only be filled through the date picker, because init sets its input
     * type to TYPE_NULL. The card-number field drives the card-bin lookups through its text
     * watcher.
     */
    private EditText bankCardNumEdt, bankPhoneNumEdt, bankCodeEdt, reditCardDate, reditCardcvv;
    private CheckBox bankcb;
    /**
     * Holds this activity. It is the context for dialogs, intents and request tags inside the
     * anonymous listeners and HTTP callbacks, where "this" would mean the inner object.
     */
    private Activity activity;
    /**
     * Refreshed from the card-number field at the start of every onClick. CheckCode sends it as
     * accountno, and the success route passes it on as cardNo.
     */
    private String bankNo;
    private TextView idNameTv, idCardNoTv, getcode, bankTypeTv, rediteDate, rediteCvv;
    /**
     * Created and started only after a successful GETCode reply. It is cancelled when the card
     * number changes before submit, in onDestroy and in its own onFinish.
     */
    private CodeCountdownTimer mycount;
    /**
     * nameStr and idNoStr come from the identity query, and bankTypeStr from the card-bin reply.
     * seqtokenStr and seqidStr come from the SMS-send reply and stay null until that reply
     * succeeds; CheckCode sends them back as token and seqid.
     */
    private String nameStr, idNoStr, bankTypeStr, seqtokenStr, seqidStr;
    private Bundle bundle;
    /**
     * Starts at 0 and is only ever incremented, on each "get code" tap. The submit path checks it
     * with isfirst > 0.
     */
    private int isfirst = 0;
    /**
     * fristBankNo is the card number at the moment an SMS code was sent; it is empty until then,
     * and submit compares against it. dateYM holds the picked expiry as year-month with the month
     * unpadded, for the date check on submit. bankFlag is "1" after the number drops below 10
     * characters, the server's cardKind after a successful lookup, and "" after a failed one. Only
     * "2" and "3" are treated as credit cards.
     */
    private String fristBankNo = "", dateYM, bankFlag = "", jumpFlag = "", bankImg, idName;
    private ImageView bankIv, openOcr, reditCardTips, reditCardcvvTips;
    private View cardLineV, cardCodeLineV, rediteDateLine, rediteCvvLine;
    private boolean isClickGetCode = false;
    /**
     * Set true the first time the card-number field gains focus and never reset here. From then on
     * every change to that field also sets SXAppClient.flagocr to "1".
     */
    private boolean infochangeflag = false;

    /**
     * Panel shown while the agreement checkbox is checked and hidden when it is cleared.
     */
    private RelativeLayout poprelLay;
    private TextView newidNameTv, cardPhoneTv;
    private LinearLayout bankLogoLin, rediteDateLayout, rediteCvv2Layout;
    /**
     * Never assigned in the shown code, so GETCode's empty-check adds bindType "1" to every SMS
     * request.
     */
    private String payPsdFlag = "";

    /**
     * Inflates the layout and stores the activity reference before init. Init's listeners and the
     * identity request all use that reference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and the findViewById lookups in init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_realauth_realnamebindcard);
        activity = this;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        openOcr = (ImageView) findViewById(R.id.realauth_binkcard_photo_img);
        openOcr.setOnClickListener(RealNameBindCardFragment.this);
        rediteDateLayout = (LinearLayout) findViewById(R.id.realauth_reditedate_layout);
        rediteCvv2Layout = (LinearLayout) findViewById(R.id.realauth_reditedcvv2_layout);
        reditCardDate = (EditText) findViewById(R.id.realnamebindcard_et_creditdate);
        reditCardcvv = (EditText) findViewById(R.id.realnamebindcard_et_creditcvv);
        reditCardTips = (ImageView) findViewById(R.id.realnamebindcard_credit_tips);
        reditCardTips.setOnClickListener(RealNameBindCardFragment.this);
        reditCardcvvTips = (ImageView) findViewById(R.id.realnamebindcard_creditcvv_tips);
        reditCardcvvTips.setOnClickListener(RealNameBindCardFragment.this);
        rediteDate = (TextView) findViewById(R.id.realauth_bank_card_credit_date);
        rediteCvv = (TextView) findViewById(R.id.realauth_bank_card_credit_cvv);
        rediteDateLine = findViewById(R.id.realauth_card_credit_line_view);
        rediteCvvLine = findViewById(R.id.realauth_card_creditcvv_line_view);
        // TYPE_NULL keeps the soft keyboard from opening, so the expiry can only come from the
        // picker opened by the touch listener below.
        reditCardDate.setInputType(InputType.TYPE_NULL);
        reditCardDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rediteDate.setTextColor(getResources().getColor(R.color.all_title_bg));
                    rediteDateLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    rediteDate.setTextColor(getResources().getColor(R.color.gray));
                    rediteDateLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });
        reditCardDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the picker on finger-up rather than on every touch event, so one tap opens
                // one dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DatePickerDialog dateDialog = new DatePickerDialog(activity);
                    // The picker is switched to mode 1 before being shown; the effect of that mode
                    // lies inside DatePickerDialog.
                    dateDialog.setDialogMode(1);
                    dateDialog.show();
                    dateDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {

                        @Override
                        public void onClick(String year, String month, String day) {
                            // dateYM keeps the raw month, while the field shows a two-digit month
                            // and the year's last two digits. For example, month "7" gives the
                            // text "07/" plus two digits, and month "11" is shown unchanged.
                            // substring(2, 4) needs a year of at least four characters, otherwise
                            // it throws.
                            dateYM = year + "-" + month;
                            String ss = year.substring(2, 4);
                            if (month.length() == 1) {
                                reditCardDate.setText("0" + month + "/" + ss);
                            } else
                                reditCardDate.setText(month + "/" + ss);
                        }
                    });
                }
                // Returning false lets the EditText still handle the touch. The field therefore
                // takes focus, and its focus listener switches the label and underline to the
                // highlighted style.
                return false;
            }
        });
        // Same focus styling as the expiry field: the highlighted colour and blue line while
        // focused, and gray otherwise.
        reditCardcvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rediteCvv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    rediteCvvLine.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    rediteCvv.setTextColor(getResources().getColor(R.color.gray));
                    rediteCvvLine.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        bankIv = (ImageView) findViewById(R.id.realauth_bank_img_iv);
        TextView bankcardWebTV = (TextView) findViewById(R.id.realauth_card_more_tv);
        // Opens the card-binding agreement page with tag "2". The agreement text under the
        // checkbox opens the same page with the same tag.
        bankcardWebTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        CommonWebViewMainActivity.class);
                intent.putExtra("goUrl", SXAppClient.httpIp
                        + SXAppClient.PAYBKAGREEMENT);
                intent.putExtra("tag", "2");
                activity.startActivity(intent);
            }
        });
        poprelLay = (RelativeLayout) findViewById(R.id.realauth_card_upload_rellay);
        newidNameTv = (TextView) findViewById(R.id.realauth_bank_card_idname_tv);
        cardPhoneTv = (TextView) findViewById(R.id.realauth_bank_card_phone_tv);
        cardLineV = findViewById(R.id.realauth_card_line_view);
        cardCodeLineV = findViewById(R.id.realauth_card_code_line_view);
        bankLogoLin = (LinearLayout) findViewById(R.id.realauth_bank_logo_linlay);
        // Initial label from the shared SXAppClient.IDName. SelectIDCardInfo overwrites it with
        // the server's name once that reply succeeds.
        newidNameTv.setText(SXAppClient.IDName + "的银行卡卡号");
        cardPhoneTv.setText("预留手机号" + SxUtils.PhoneSub(SXAppClient.PHONENO) + "的短信验证码");
        nextButton = (Button) findViewById(R.id.realnamebindcard_button);
        nextButton.setOnClickListener(RealNameBindCardFragment.this);
        bankcb = (CheckBox) findViewById(R.id.realnamebindcard_checkbox);
        // Shows or hides the agreement panel and recomputes the submit button. With bankFlag "1"
        // only a 6-character SMS code is needed. With any other value, including "" and the credit
        // kinds, a 3-character CVV and a non-empty expiry are also needed. For example, with
        // bankFlag "" and an empty CVV, checking the box still leaves the button gray.
        bankcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    poprelLay.setVisibility(View.VISIBLE);
                } else {
                    poprelLay.setVisibility(View.GONE);
                }
                // bankFlag is never null: it starts as "", and every later value is a literal or a
                // JSONObject.getString result.
                if (bankFlag.equals("1")) {
                    if (isChecked && bankCodeEdt.getText().toString().length() == 6) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.new_button_selector));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                } else {
                    if (isChecked && bankCodeEdt.getText().toString().length() == 6 && reditCardcvv.getText().toString().length() == 3 && !TextUtils.isEmpty(reditCardDate.getText().toString())) {
                        nextButton.setEnabled(true);
                        nextButton.setBackground(getResources().getDrawable(R.drawable.new_button_selector));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    }
                }
            }
        });
        bankCardNumEdt = (EditText) findViewById(R.id.auth_bank_cardcode_et);
        // Focus marks that the user has interacted with the number field. From then on the watcher
        // below flags SXAppClient.flagocr.
        bankCardNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    infochangeflag = true;
                    newidNameTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    cardLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    newidNameTv.setTextColor(getResources().getColor(R.color.gray));
                    cardLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });
        // Runs on every change, including setText calls from OCR results and from the resets in
        // GetCardBin and onClick. Those calls therefore also trigger lookups and resets.
        bankCardNumEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (infochangeflag) {
                    SXAppClient.flagocr = "1";
                }
                // Any number shorter than 10 characters resets the card state. It sets bankFlag to
                // "1", hides the bank logo, type and credit fields, and clears expiry, CVV and SMS
                // code. Clearing the SMS code fires its watcher, which disables the submit button.
                // bankTypeTv and bankCodeEdt are looked up later in init, which works because this
                // watcher only runs on later edits.
                if (s.length() < 10) {
                    bankFlag = "1";
                    bankLogoLin.setVisibility(View.GONE);
                    bankTypeTv.setVisibility(View.GONE);
                    reditCardDate.setText("");
                    reditCardcvv.setText("");
                    bankCodeEdt.setText("");
                    rediteDateLayout.setVisibility(View.GONE);
                    rediteCvv2Layout.setVisibility(View.GONE);
                }
                // The lookup fires only at exactly 10, 16 or 19 characters. Typing a 19-digit
                // number one digit at a time sends three lookups, at 10, 16 and 19 characters.
                // Each reply overwrites bankFlag and the bank display, so whichever reply arrives
                // last wins.
                if (s.length() == 10 || s.length() == 16 || s.length() == 19) {
                    if (!TextUtils.isEmpty(bankCardNumEdt.getText().toString()))
                        GetCardBin(bankCardNumEdt.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Agreement link next to the checkbox; it opens the same page as the card-binding link
        // above.
        TextView registpop = (TextView)findViewById(R.id.realnamebindcard_agreement_tv);
        registpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,
                        CommonWebViewMainActivity.class);
                intent.putExtra("goUrl", SXAppClient.httpIp
                        + SXAppClient.PAYBKAGREEMENT);
                intent.putExtra("tag", "2");
                activity.startActivity(intent);
            }
        });
        bankPhoneNumEdt = (EditText) findViewById(R.id.auth_bank_banphone_et);
        bankCodeEdt = (EditText) findViewById(R.id.realnamebindcard_et_noteCode);
        // Disabled until the checkbox and watchers find the required fields filled in.
        nextButton.setEnabled(false);
        bankCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.all_title_bg));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    cardPhoneTv.setTextColor(getResources().getColor(R.color.gray));
                    cardCodeLineV.setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        bankCodeEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Considers only the 6-character code and the checkbox. For a credit card this
                // watcher can enable the button even while CVV or expiry is empty; onClick then
                // checks those fields again before anything is sent.
                if (bankCodeEdt.getText().toString().length() == 6 && bankcb.isChecked()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        reditCardcvv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Considers the 3-character CVV, the checkbox and a non-empty expiry, but not the
                // SMS code length. The submit path still rejects codes shorter than six
                // characters.
                if (reditCardcvv.getText().toString().length() == 3 && bankcb.isChecked() && !TextUtils.isEmpty(reditCardDate.getText().toString())) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        idNameTv = (TextView) findViewById(R.id.realnamebindcard_name_tv);
        idCardNoTv = (TextView) findViewById(R.id.realnamebindcard_idcard_tv);
        getcode = (TextView) findViewById(R.id.realnamebindcard_getcode);
        getcode.setOnClickListener(RealNameBindCardFragment.this);
        bankTypeTv = (TextView) findViewById(R.id.realthenticationone_et_banktype);

        LinearLayout title_back_lin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        TextView title_back_img = (TextView) findViewById(R.id.new_back_all_title_img);
        // The title-bar back area simply closes this screen without any request.
        title_back_lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView title_name = (TextView) findViewById(R.id.new_all_title_name);
        title_name.setText("");
        TextView rightlist = (TextView) findViewById(R.id.new_all_title_right);
        rightlist.setText("支持银行列表");
        // Right title button opening the supported-bank list page, with tag "1".
        rightlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        CommonWebViewMainActivity.class);
                intent.putExtra("goUrl", SXAppClient.httpIp
                        + SXAppClient.SUPPORTBANKCARDLIST);
                intent.putExtra("tag", "1");
                activity.startActivity(intent);
            }
        });
        // Called last, because its reply writes idCardNoTv and newidNameTv, which must already be
        // assigned.
        SelectIDCardInfo();
    }

    /**
     * Shared click handler for submit, get-code, the two credit-card help icons and the OCR camera
     * icon. The card number is read first for every view.
     */
    @Override
    public void onClick(View v) {
        bankNo = bankCardNumEdt.getText().toString();
        bankPhoneNumEdt.getText().toString();
        String bankCode = bankCodeEdt.getText().toString();

        int id = v.getId();
        // Submit validates in order: number present, at least 16 characters, SMS code at least 6
        // characters, and then the credit-card fields. A 15-digit number stops at the "correct
        // card number" prompt and never reaches the code check.
        if (id == R.id.realnamebindcard_button) {
            if (TextUtils.isEmpty(bankNo)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入银行卡号", "111");
            } else if (bankNo.length() < 16) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的银行卡号", "111");
            } else if (TextUtils.isEmpty(bankCode) || bankCode.length() < 6) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入六位短信验证码", "111");
            } else {
                // For credit kinds, the expiry and CVV must be filled in. The date prompt appears
                // when SxUtils.isDateOneYM returns true for the current year-month and the picked
                // dateYM.
                if (bankFlag.equals("2") || bankFlag.equals("3")) {
                    if (TextUtils.isEmpty(reditCardDate.getText().toString())) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入信用卡有效期", "111");
                        return;
                    } else if (TextUtils.isEmpty(reditCardcvv.getText().toString())) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入三位信用卡CVV2", "111");
                        return;
                    } else if (SxUtils.isDateOneYM(SxUtils.getDateYM(), dateYM)) {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请选择正确的有效日期", "111");
                        return;
                    }
                }

                // The code may be checked only if the card number is unchanged since the SMS was
                // sent, or if no SMS has been sent yet. The agreement must also be checked, and
                // get-code must have been tapped at least once.
                if (fristBankNo.equals(bankNo) || TextUtils.isEmpty(fristBankNo)) {

                    if (bankcb.isChecked()) {
                        if (isfirst > 0) {
                            //验证短信验证码
                            CheckCode(bankCode);
                        } else {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请获取短信验证码", "111");
                        }
                    } else {
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "请勾选示例钱包绑卡服务协议", "111");
                    }
                } else {
                    if (mycount != null)
                        mycount.cancel();
                    getcode.setText("获取验证码");
                    getcode.setEnabled(true);
                    getcode.setTextColor(getResources().getColor(R.color.all_title_bg));
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                    bankCardNumEdt.setText("");
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "银行卡号已修改，请重新获取短信验证码", "111");
                }

            }
        } else if (id == R.id.realnamebindcard_getcode) {
            //获取短信验证码
            if (bankTypeTv.getText().toString().equals("该卡已经绑定")) {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入未绑定的银行卡号", "111");
            } else {
                if (TextUtils.isEmpty(bankNo)) {
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入银行卡号", "111");
                } else if (bankNo.length() < 16) {
                    SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入正确的银行卡号", "111");
                } else {
                    // Counted as soon as the number passes validation, before the credit-field
                    // check. A tap rejected for a missing CVV or expiry therefore still counts for
                    // the submit check.
                    isfirst++;
                    if (bankFlag.equals("2") || bankFlag.equals("3")) {
                        if (!TextUtils.isEmpty(reditCardcvv.getText().toString()) && !TextUtils.isEmpty(reditCardDate.getText().toString())) {
                            // The progress dialog shown here is dismissed in GETCode's error and
                            // response callbacks.
                            SxUtils.showMyProgressDialog(activity, "正在加载", true);
                            GETCode(bankNo, SXAppClient.PHONENO);
                        } else {
                            SxUtils.ToastshowDialogView(activity, "温馨提示", "请输入信用卡有效期和CVV2", "111");
                        }
                    } else {
                        SxUtils.showMyProgressDialog(activity, "正在加载", true);
                        GETCode(bankNo, SXAppClient.PHONENO);
                    }
                }
            }
        } else if (id == R.id.realnamebindcard_credit_tips) {
            SxUtils.ToastshowDialogView(activity, "信用卡有效期说明", "有效期位于信用卡正面卡号下方，标准格式为月份在前，年份在后的一串数字。", "111");
        } else if (id == R.id.realnamebindcard_creditcvv_tips) {
            SxUtils.ToastshowDialogView(activity, "信用卡CVV2说明", "信用卡背面的签名栏上，紧跟在卡号末尾三位数字，用作安全认证。", "111");
        } else if (id == R.id.realauth_binkcard_photo_img) {
            // Opens the bank-card camera with request code 110 and ocrflag "003". onActivityResult
            // reads the outcome by result code 200 or 201 and does not check the request code.
            if (SxUtils.isCameraCanUse()) {
                Intent ocrintent = new Intent(activity, CameraBankcardActivity.class);
                ocrintent.putExtra("ocrflag", "003");
                startActivityForResult(ocrintent, 110);
            } else {
                SxUtils.ToastshowDialogView(activity, "温馨提示", "相机权限已被禁用，请在示例钱包应用管理中启用相机权限。", "111");
            }
        }
    }

    /**
     * Fetches the member's verified name and ID number for display. A failed request is only
     * logged. If the decrypted reply equals the literal "888888", the login-timeout dialog is
     * shown. Otherwise retcode "0000" fills the labels and any other code shows the server's
     * retshow text.
     */
    public void SelectIDCardInfo() {
        JSONObject jsonText = new JSONObject();
        try {
            jsonText.put("memberno", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String SetJsonHeadReqMsg = JsonData.SetJsonHeadReqMsg(activity,
                jsonText, ServiceCodeEnum.SELECTIDCARD, 1);

        // An empty message from SetJsonHeadReqMsg aborts silently, without a request, toast or
        // log.
        if (TextUtils.isEmpty(SetJsonHeadReqMsg)) {
            return;
        }
        // Every request here posts JSON to SXAppClient.HTTPURL with 30-second connect, read and
        // write timeouts. Each is tagged with this activity.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(SetJsonHeadReqMsg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logs.i("my", "查询用户身份信息请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // onResponse hands the body to handleResponse, whose try/catch turns any
                        // parse, decrypt or missing-key error into a single log line.
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject mresponse = new JSONObject(response);
                            String geshijiemizhouhou = UXUNMSGEncrypt.getInstance()
                                    .decrypt(mresponse);
                            Logs.i("my", "查询用户身份信息请求成功");
                            if ("888888".equals(geshijiemizhouhou)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时",
                                        "loginOvertime");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(
                                    geshijiemizhouhou)
                                    .getJSONObject("memberMessRspMsg")
                                    .getJSONObject("msgrsp");
                            // JSONObject.get returns an Object. A String "0000" matches, while a
                            // numeric retcode would not and falls through to the error toast.
                            if (jsonObject.get("retcode").equals("0000"))// 成功返回成功信息
                            {
                                //保存实名信息
                                nameStr = jsonObject.getString("name");
                                idNoStr = jsonObject.getString("idno");
                                if (!TextUtils.isEmpty(idNoStr)) {
                                    // Masks the ID number to its first and last character with 14
                                    // asterisks between. For example, an 18-character number "1…X"
                                    // is shown as "1**************X". A one-character value shows
                                    // that character twice.
                                    String ss = idNoStr.substring(0, 1) + "**************" + idNoStr.substring(idNoStr.length() - 1, idNoStr.length());
                                    idCardNoTv.setText("" + ss);
                                }
                                newidNameTv.setText(nameStr + "的银行卡卡号");
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + jsonObject.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "查询用户身份信息成功但报文解密失败");
                        }
                    }
                });

    }

    /**
     * Looks up the card kind, bank name and logo for a card number. The reply decides bankFlag and
     * whether the credit-card fields are shown. A failed lookup sets bankFlag to "" and shows a
     * red "already bound" or "not supported" label. A network failure is only logged and leaves
     * the previous state in place.
     */
    public void GetCardBin(String bankCardNo) {
        JSONObject jsonText = new JSONObject();
        try {
            jsonText.put("cardNo", bankCardNo);
            jsonText.put("memberno", SXAppClient.MEMBERNO);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String SetJsonHeadReqMsg = JsonData.SetJsonHeadReqMsg(activity,
                jsonText, ServiceCodeEnum.CARDBINSELECT, 1);

        if (TextUtils.isEmpty(SetJsonHeadReqMsg)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(SetJsonHeadReqMsg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logs.i("my", "卡bin查询信息请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject mresponse = new JSONObject(response);
                            String geshijiemizhouhou = UXUNMSGEncrypt.getInstance()
                                    .decrypt(mresponse);
                            Logs.i("my", "卡bin查询信息请求成功:" + geshijiemizhouhou);
                            if ("888888".equals(geshijiemizhouhou)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时",
                                        "loginOvertime");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(
                                    geshijiemizhouhou)
                                    .getJSONObject("cabinQryRspMsg")
                                    .getJSONObject("msgrsp");
                            if (jsonObject.get("retcode").equals("0000"))// 成功返回成功信息
                            {
                                bankTypeStr = jsonObject.getString("memo");
                                bankImg = jsonObject.getString("pcImgUrl");
                                // cardKind becomes bankFlag. "2" and "3" mark credit cards, which
                                // later need the expiry and CVV in submit, get-code and CheckCode.
                                bankFlag = jsonObject.getString("cardKind");
                                jsonObject.getString("retshow");
                                String retcode = jsonObject.getString("resultmsg");
                                if (bankFlag.equals("2") || bankFlag.equals("3")) {
                                    //信用卡
                                    SXAppClient.flagocrdate = "1";
                                    rediteDateLayout.setVisibility(View.VISIBLE);
                                    rediteCvv2Layout.setVisibility(View.VISIBLE);
                                } else {
                                    rediteDateLayout.setVisibility(View.GONE);
                                    rediteCvv2Layout.setVisibility(View.GONE);
                                }
                                bankTypeTv.setVisibility(View.VISIBLE);
                                bankLogoLin.setVisibility(View.VISIBLE);
                                bankIv.setVisibility(View.VISIBLE);
                                bankTypeTv.setTextColor(Color.parseColor("#bb000000"));
                                bankTypeTv.setText(bankTypeStr);
                                // Picasso loads the bank logo from the server URL, scaled to 30 by
                                // 30 pixels.
                                Picasso.get().load(bankImg).resize(30, 30).into(bankIv);
                                // A successful lookup can still reject the card when resultmsg is
                                // not "000". Clearing the number then fires the watcher, which
                                // resets bankFlag to "1" and hides the logo just shown, before the
                                // retshow dialog appears.
                                if (!"000".equals(retcode)) {
                                    bankCardNumEdt.setText("");
                                    SxUtils.ToastshowDialogView(activity, "温馨提示", "" + jsonObject.get("retshow"), "111");
                                }
                            } else {
                                // An empty bankFlag is not "1", so the checkbox listener then also
                                // requires CVV and expiry before enabling submit.
                                bankFlag = "";
                                bankLogoLin.setVisibility(View.VISIBLE);
                                bankTypeTv.setVisibility(View.VISIBLE);
                                bankIv.setVisibility(View.GONE);
                                bankTypeTv.setTextColor(Color.RED);
                                // The text set here is what onClick compares against to block
                                // get-code for an already bound card.
                                if (jsonObject.get("retshow").toString().startsWith("该银行卡已绑定")) {
                                    bankTypeTv.setText("该卡已经绑定");
                                } else {
                                    bankTypeTv.setText("对不起，不支持该银行卡！");
                                }
                                reditCardDate.setText("");
                                reditCardcvv.setText("");
                                bankCodeEdt.setText("");
                                rediteDateLayout.setVisibility(View.GONE);
                                rediteCvv2Layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Logs.i("my", "卡bin查询信息成功但报文解密失败");
                        }
                    }
                });

    }

    /**
     * Requests an SMS code for the card. The CVV and expiry field text is sent as it is, whatever
     * the card kind. A debit card's hidden fields are usually empty after the resets, but not
     * cleared when a lookup changes the kind. seqtoken and seqid are sent empty, and the reply
     * supplies the values CheckCode needs.
     */
    public void GETCode(String bankNo, String phoneNo) {
        JSONObject jsonText = new JSONObject();
        try {
            jsonText.put("memberno", SXAppClient.MEMBERNO);
            jsonText.put("accountno", bankNo);
            jsonText.put("cvn2", "" + reditCardcvv.getText().toString());
            // The expiry is sent in the displayed MM/YY form, not in the dateYM form.
            jsonText.put("expired", "" + reditCardDate.getText().toString());
            jsonText.put("mobile", phoneNo);
            jsonText.put("seqtoken", "");
            jsonText.put("seqid", "");
            if (TextUtils.isEmpty(payPsdFlag))
                jsonText.put("bindType", "1");
            jsonText.put("gps", DeviceUtils.getLocation(activity, "1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        String SetJsonHeadReqMsg = JsonData.SetJsonHeadReqMsg(activity,
                jsonText, ServiceCodeEnum.SENDCODE, 1);

        if (TextUtils.isEmpty(SetJsonHeadReqMsg)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(SetJsonHeadReqMsg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissing the progress dialog in both callbacks clears the dialog
                        // opened by onClick before this call.
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "获取短信验证码请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject mresponse = new JSONObject(response);
                            String geshijiemizhouhou = UXUNMSGEncrypt.getInstance()
                                    .decrypt(mresponse);
                            // 响应中含有令牌，不写入日志
                            Logs.i("my", "获取短信验证码请求成功");
                            if ("888888".equals(geshijiemizhouhou)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时",
                                        "loginOvertime");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(
                                    geshijiemizhouhou)
                                    .getJSONObject("checkCardAndSendMessRspMsg")
                                    .getJSONObject("msgrsp");
                            if (jsonObject.get("retcode").equals("0000"))// 成功返回成功信息
                            {
                                // Token and seqid from the reply are kept for CheckCode. Without
                                // this success, both stay null and fristBankNo stays empty.
                                seqtokenStr = jsonObject.getString("token");
                                seqidStr = jsonObject.getString("seqid");
                                // Records the number at reply time rather than send time. Submit
                                // then treats any later change as a new card.
                                fristBankNo = bankCardNumEdt.getText().toString();
                                // A 60-second countdown ticking once per second. get-code stays
                                // disabled until onFinish or a card-number change re-enables it.
                                mycount = new CodeCountdownTimer(60000, 1000);
                                mycount.start();
                                getcode.setEnabled(false);
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + jsonObject.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "获取短信验证码成功但报文解密失败");
                        }
                    }
                });

    }


    /**
     * Submits the SMS code with the stored token and seqid and chooses the next screen from the
     * reply. Unlike GETCode, it blanks cvn2 and expired unless bankFlag marks a credit card. It
     * shows its own progress dialog, and both callbacks dismiss it.
     */
    public void CheckCode(String codeStr) {
        SxUtils.showMyProgressDialog(activity, "正在加载", true);
        JSONObject jsonText = new JSONObject();
        try {
            jsonText.put("smcode", codeStr);
            jsonText.put("accountno", bankNo);
            jsonText.put("seqid", seqidStr);
            jsonText.put("token", seqtokenStr);
            jsonText.put("memberno", SXAppClient.MEMBERNO);
            jsonText.put("appid", SXAppClient.appid);
            // Only credit kinds send the entered CVV and displayed expiry; every other kind sends
            // empty strings.
            if (bankFlag.equals("2") || bankFlag.equals("3")) {
                //信用卡
                jsonText.put("cvn2", reditCardcvv.getText().toString());
                jsonText.put("expired", reditCardDate.getText().toString());
            } else {
                jsonText.put("cvn2", "");
                jsonText.put("expired", "");
            }
            jsonText.put("gps", DeviceUtils.getLocation(activity, "1111"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        String SetJsonHeadReqMsg = JsonData.SetJsonHeadReqMsg(activity,
                jsonText, ServiceCodeEnum.TESTBANKCODE, 1);

        if (TextUtils.isEmpty(SetJsonHeadReqMsg)) {
            return;
        }
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(activity).content(SetJsonHeadReqMsg)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(activity);
                        Logs.i("my", "验证短信验证码请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        SxUtils.DialogDismiss(activity);
                        try {
                            JSONObject mresponse = new JSONObject(response);
                            String geshijiemizhouhou = UXUNMSGEncrypt.getInstance()
                                    .decrypt(mresponse);
                            Logs.i("my", "验证短信码请求成功:" + geshijiemizhouhou);
                            if ("888888".equals(geshijiemizhouhou)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时",
                                        "loginOvertime");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(
                                    geshijiemizhouhou)
                                    .getJSONObject("checkCodeRspMsg")
                                    .getJSONObject("msgrsp");
                            if (jsonObject.get("retcode").equals("0000"))// 成功返回成功信息
                            {
                                // retcode is already known to be "0000" here, so the branch
                                // actually depends on retshow. retshow "0000" opens
                                // FaceRecotionfinishActviity. "0099" opens
                                // RealNameUploadCardFinishFragment. Any other text opens
                                // AddBankCardSucceedFragment with the card number. Each route
                                // finishes this screen.
                                String retcode = jsonObject.getString("retcode");
                                String resultmsg = jsonObject.getString("retshow");
                                if (retcode.equals(resultmsg)) {
                                    Intent registerIntent = new Intent(activity,
                                            FaceRecotionfinishActviity.class);
                                    startActivity(registerIntent);
                                    finish();
                                } else if (resultmsg.equals("0099")) {
                                    Intent registerIntent = new Intent(activity,
                                            RealNameUploadCardFinishFragment.class);
                                    startActivity(registerIntent);
                                    finish();
                                } else {
                                    Intent registerIntent = new Intent(activity,
                                            AddBankCardSucceedFragment.class);
                                    registerIntent.putExtra("cardNo", bankNo);
                                    startActivity(registerIntent);
                                    finish();
                                }
                            } else if (jsonObject.get("retcode").equals("0001")) {
                                Intent intent = new Intent(activity,
                                        BindCardSignResultActivity.class);
                                intent.putExtra("resultFlag", "0001");
                                startActivity(intent);
                                finish();
                            } else {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "" + jsonObject.get("retshow"), "111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "验证短信码成功但报文解密失败");
                        }
                    }
                });

    }

    /**
     * Cancelling the timer stops onTick from updating get-code after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (mycount != null)
            mycount.cancel();
        super.onDestroy();
    }

    /**
     * resultCode 200 carries a scanned CardInfo under "bankcardinfo". 201 shows a retake prompt,
     * and any other result, including cancel, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 200){
            if (data != null) {
                CardInfo cardInfo = (CardInfo) data.getSerializableExtra(
                        "bankcardinfo");
                if (cardInfo != null) {
                    try {
                        Logs.i("my",cardInfo.getBankName()+"<>"+ cardInfo.getCardName() +"<>"+ cardInfo.getCardType());
                        // setText fires the number watcher, which already looks the card up when
                        // the scanned number has 10, 16 or 19 characters. The explicit GetCardBin
                        // call below then sends a second lookup for the same number.
                        bankCardNumEdt.setText(cardInfo.getNum());
                        GetCardBin(bankCardNumEdt.getText().toString());
                        "".equals(cardInfo.getImgPath());
                    } catch (Exception e) {
                    }
                }

            }
        }else if(resultCode == 201){
            SxUtils.ToastshowDialogView(activity, "温馨提示", "图片对比度低或背景复杂，请重拍!","111");
        }
    }

    /**
     * Inner timer driving the get-code label. It reads the outer activity's views and resources.
     */
    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops partial seconds; for example, 45500 ms remaining shows
            // "45s后重新获取".
            getcode.setText(millisUntilFinished / 1000 + "s后重新获取");
            getcode.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onFinish() {
            // Restores get-code to its enabled, highlighted "获取验证码" state once the 60 seconds run
            // out.
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
            getcode.setTextColor(getResources().getColor(R.color.all_title_bg));
            // Cancels whatever timer mycount currently holds. By then this countdown has already
            // finished.
            if (mycount != null)
                mycount.cancel();
        }

    }

}
