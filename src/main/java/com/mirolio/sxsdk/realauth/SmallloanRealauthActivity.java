/*
 * Shows a form prefilled from an intent bundle with a person's name, ID number, validity period
 * and address, lets the user edit them, and sends them to a server before moving on to a
 * face-recognition screen. init wires focus, text and touch listeners on each field, and every
 * text change re-runs isEnableBtn to enable or gray out the next button. Edits made after a field
 * gains focus set string flags to "1", and these are sent with the values; a changed ID number
 * also supplies the birthday and sex that are sent. onClick validates the form, idpastSaveInfo
 * posts the request, and its handleResponse decides whether to start the next activity. The
 * activity registers on EventBus in onCreate and finishes itself when it receives a matching
 * string event.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.mirolio.sxsdk.utils.datapicker.DatePickerDialog;
import com.mirolio.sxsdk.utils.datapicker.DatePickerDialog.OnDatePickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 小额贷款用户信息修改
 *
 */

public class SmallloanRealauthActivity extends Activity implements
        View.OnClickListener {
    static {
        // Loads the native PassGuard library once, when the class is first loaded; a missing
        // library is only logged, so the class still loads and the activity still starts.
        try { System.loadLibrary("PassGuard"); } catch (UnsatisfiedLinkError e) { Logs.i("my", e.toString()); }
    }

    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as the
     * context for dialogs, intents and the HTTP request.
     */
    private Activity activity;
    private Button nextButton;
    private EditText startDate;
    private EditText endDate;
    private EditText nameEdit;
    /**
     * ID number field. isEnableBtn tests its text length, and onClick reads the birthday and sex
     * out of it when it has been edited.
     */
    private PassGuardEdit IDEdit;
    private View startDateLine, endDateLine;
    private TextView startDateTv, endDateTv, nameTv, idNoTv;
    /**
     * Prefilled values from the launching intent's "mBundle" extra. init and idpastSaveInfo read
     * the keys addr, valid, name, num, sex, birt, folk and issue from it, so the extra must be
     * present before init runs.
     */
    private Bundle mBundle;
    private ImageView nameDelIv, idNoDelIv;
    private View nameLineV, idNoLineV;
    private EditText addressEt;
    private TextView addressTv, agreeTv;
    private ImageView addressDelIv;
    private View addressLineV;
    //判断用户修改信息的标记
    private String infochange = "0";

    //判断用户是否修改姓名,"1"为修改了姓名,"0"为没修改
    private String isUpdDocumentName = "0";
    //判断用户是否修改身份证号,"1"为修改了身份证号,"0"为没修改
    private String isUpdDocumentId = "0";
    //判断用户是否修改签发日期,"1"为修改了签发日期,"0"为没修改
    private String isUpdEffectDate = "0";
    //判断用户是否修改到期日期,"1"为修改了到期日期,"0"为没修改
    private String isUpdExpiryDate = "0";
    //判断用户是否修改地址,"1"为修改了地址,"0"为没修改
    private String isUpdAddress = "0";
    //判断信息框是否被修改的标记
    private boolean infochangeflag = false;
    //如果用户修改了身份证号,根据身份证号算出的男女和生日
    private String iDsexFalg, mBirthStr;
    private CheckBox checkBox;
    private Handler hand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById in init resolves against
        // it.
        setContentView(R.layout.fragment_changephone_realauth);
        activity = this;
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mBundle = getIntent().getBundleExtra("mBundle");
        // init assigns IDEdit and the other fields, so it must run before the ID keyboard setup
        // below uses IDEdit.
        init();
        /**
         * 键盘初始化事件
         */
        SxUtils.initIDPassGuard(IDEdit);
        // Registration lets actionBus receive string events. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * @Title: init
     * @Description: 初始化
     */

    private void init() {
        //居住地址
        addressEt = (EditText) findViewById(R.id.realauth_one_et_address);
        addressTv = (TextView) findViewById(R.id.realauth_one_address_tv);
        addressDelIv = (ImageView) findViewById(R.id.realauth_idno_address_del_iv);
        addressLineV = findViewById(R.id.realauth_one_address_line_view);
        // The prefilled address is set before its text watcher is attached, so it does not mark
        // the address as changed. The delete icon is shown because the field is now non-empty.
        if (!TextUtils.isEmpty(mBundle.getString("addr"))) {
            addressEt.setText(mBundle.getString("addr"));
            addressDelIv.setVisibility(View.VISIBLE);
        }
        addressDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the address watcher. That hides the icon, marks the
                // address changed once infochangeflag is set, and disables the next button.
                addressEt.setText("");
            }
        });
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the delete icon follows the current text, and the label and underline
                // switch to the highlighted color and image. On blur both return to gray.
                if (hasFocus) {
                    if (TextUtils.isEmpty(addressEt.getText().toString())) {
                        addressDelIv.setVisibility(View.GONE);
                    } else {
                        addressDelIv.setVisibility(View.VISIBLE);
                    }
                    // Focusing the address, name or ID field sets infochangeflag, and nothing here
                    // clears it again. After the first such focus, every later text change in any
                    // of these three fields counts as an edit.
                    infochangeflag = true;
                    addressTv.setTextColor(getResources().getColor(
                            R.color.all_title_bg));
                    addressLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    addressTv.setTextColor(getResources().getColor(
                            R.color.gray));
                    addressLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });
        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only edits made once infochangeflag is set mark the address changed, so text
                // present before any focus leaves isUpdAddress at "0".
                if (infochangeflag) {
                    infochange = "1";
                    isUpdAddress = "1";
                }
                if (TextUtils.isEmpty(addressEt.getText().toString())) {
                    addressDelIv.setVisibility(View.GONE);
                } else {
                    addressDelIv.setVisibility(View.VISIBLE);
                }

                // Re-checks all five required fields on each change, so the button reflects the
                // whole form and not just this field.
                if (isEnableBtn()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        //姓名
        nameTv = (TextView) findViewById(R.id.change_realauth_one_name_tv);
        //身份证
        idNoTv = (TextView) findViewById(R.id.change_realauth_one_idno_tv);
        //姓名删除
        nameDelIv = (ImageView) findViewById(R.id.change_realauth_name_del_iv);
        //身份证删除
        idNoDelIv = (ImageView) findViewById(R.id.change_realauth_idno_del_iv);
        //姓名下面的横线
        nameLineV = findViewById(R.id.change_realauth_one_name_line_view);
        //身份证下面的横线
        idNoLineV = findViewById(R.id.change_realauth_one_idno_line_view);


        //姓名删除的点击事件
        nameDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        //身份证删除的点击事件
        idNoDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDEdit.setText("");
            }
        });

        //有效期赋值
        if (!TextUtils.isEmpty(mBundle.getString("valid"))) {
            // The validity period is expected as two parts joined by "-". For "A-B", strings[0]
            // "A" goes to the start field and strings[1] "B" to the end field.
            String valid = mBundle.getString("valid");
            String[] strings = valid.split("-");
            startDate = (EditText) findViewById(R.id.realauthenticationone_et_datechange);
            startDate.setText(strings[0]);
            endDate = (EditText) findViewById(R.id.realauthenticationone_et_enddatechange);
            endDate.setText(strings[1]);
        } else {
            // With no validity period both date fields start empty, which keeps the next button
            // disabled until both dates are picked.
            startDate = (EditText) findViewById(R.id.realauthenticationone_et_datechange);
            startDate.setText("");
            endDate = (EditText) findViewById(R.id.realauthenticationone_et_enddatechange);
            endDate.setText("");
        }

        // TYPE_NULL keeps the soft keyboard away, so dates are entered only through the picker
        // opened by the touch listeners below.
        startDate.setInputType(InputType.TYPE_NULL);
        endDate.setInputType(InputType.TYPE_NULL);
        startDateTv = (TextView) findViewById(R.id.realauth_one_idno_date_tvchange);
        endDateTv = (TextView) findViewById(R.id.realauth_one_idno_enddate_tvchange);
        startDateLine = findViewById(R.id.realauth_one_idno_date_line_viewchange);
        endDateLine = findViewById(R.id.realauth_one_idno_enddate_line_viewchange);

        // 设置 签发日期文本框 焦点改变事件
        startDate.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // The date fields only change label color and underline on focus. They have no
                // delete icon and do not touch infochangeflag.
                if (arg1 == true) {
                    startDateTv.setTextColor(getResources().getColor(
                            R.color.all_title_bg));
                    startDateLine
                            .setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    startDateTv.setTextColor(getResources().getColor(
                            R.color.gray));
                    startDateLine
                            .setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        // 设置失效日期文本框 焦点改变事件
        endDate.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1 == true) {
                    endDateTv.setTextColor(getResources().getColor(
                            R.color.all_title_bg));
                    endDateLine
                            .setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    endDateTv.setTextColor(getResources().getColor(
                            R.color.gray));
                    endDateLine
                            .setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        // 设置签发日期文本框 触摸事件
        startDate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // The picker opens only on finger lift, so one tap opens one dialog. Returning
                // false lets the field also handle the touch itself, including taking focus.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    DatePickerDialog dialog = new DatePickerDialog(
                            activity);
                    dialog.setDialogMode(1);
                    dialog.show();
                    dialog.setDatePickListener(new OnDatePickListener() {
                        public void onClick(String year, String month, String day) {
                            // Single-digit parts are zero-padded, so month "3" and day "7" give
                            // the text year + ".03.07".
                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                            // Picking a date always marks it changed, even if the same date is
                            // picked again. Unlike the text fields, this does not depend on
                            // infochangeflag.
                            infochange = "1";
                            isUpdEffectDate = "1";
                            // setText fires the start-date watcher below, which re-evaluates the
                            // next button.
                            startDate.setText(year + "." + month + "." + day);
                        }
                    });

                }
                return false;
            }
        });

        // 设置失效日期文本框 触摸事件
        endDate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    DatePickerDialog dialog = new DatePickerDialog(
                            activity);
                    dialog.setDialogMode(1);
                    dialog.show();
                    dialog.setDatePickListener(new OnDatePickListener() {
                        public void onClick(String year, String month, String day) {

                            // Same padding as for the start date, so both fields hold the dotted
                            // form that SxUtils.isDateOneBigger receives in onClick.
                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                            infochange = "1";
                            // Marks the expiry date changed on every pick, independent of
                            // infochangeflag.
                            isUpdExpiryDate = "1";
                            endDate.setText(year + "."
                                    + month + "." + day);
                        }
                    });
                }
                return false;
            }
        });
        // 给签发日期文本框添加 内容改变监听事件
        startDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Dates change only through the picker or the prefill, so this watcher only
                // refreshes the button state.
                if (isEnableBtn()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 给失效日期文本框 添加内容改变监听事件
        endDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirrors the start-date watcher, so picking either date can enable the button
                // once the rest of the form is complete.
                if (isEnableBtn()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /**
         * 头部返回按钮初始化
         */
        LinearLayout back = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back header only closes this screen and sends nothing.
                activity.finish();
            }
        });

        TextView tit = (TextView) findViewById(R.id.new_all_title_name);
       // The header title is set to an empty string.
       tit.setText("");


        // 姓名
        nameEdit = (EditText) findViewById(R.id.change_realauthenticationone_et_name);
        // The prefilled name is set before its watcher exists, so it does not count as an edit.
        if (!TextUtils.isEmpty(mBundle.getString("name"))) {
            nameEdit.setText(mBundle.getString("name"));
            nameDelIv.setVisibility(View.VISIBLE);
        }
        // 姓名获取焦点改变事件
        nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1 == true) {
                    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        nameDelIv.setVisibility(View.GONE);
                    } else {
                        nameDelIv.setVisibility(View.VISIBLE);
                    }
                    infochangeflag = true;
                    nameTv.setTextColor(getResources().getColor(
                            R.color.all_title_bg));
                    nameLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    nameTv.setTextColor(getResources().getColor(
                            R.color.gray));
                    nameLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });
        // 姓名 文本内容 改变监听事件
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A name edit counts only after infochangeflag is set. This includes clearing
                // through the delete icon.
                if (infochangeflag) {
                    infochange = "1";
                    isUpdDocumentName = "1";
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    nameDelIv.setVisibility(View.GONE);
                } else {
                    nameDelIv.setVisibility(View.VISIBLE);
                }

                if (isEnableBtn()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 身份证
        IDEdit = (PassGuardEdit) findViewById(R.id.change_realauthenticationone_et_code);
        // The prefilled ID is also set before its watcher is attached, leaving isUpdDocumentId at
        // "0" until the user edits.
        if (!TextUtils.isEmpty(mBundle.getString("num"))) {
            IDEdit.setText(mBundle.getString("num"));
            idNoDelIv.setVisibility(View.VISIBLE);
        }
        // 身份证获取焦点改变事件
        IDEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1 == true) {
                    if (TextUtils.isEmpty(IDEdit.getText().toString())) {
                        idNoDelIv.setVisibility(View.GONE);
                    } else {
                        idNoDelIv.setVisibility(View.VISIBLE);
                    }
                    infochangeflag = true;
                    idNoTv.setTextColor(getResources().getColor(
                            R.color.all_title_bg));
                    idNoLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_blue_img);
                } else {
                    idNoTv.setTextColor(getResources().getColor(
                            R.color.gray));
                    idNoLineV
                            .setBackgroundResource(R.mipmap.regist_one_line_grag_img);
                }
            }
        });

        IDEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Once isUpdDocumentId becomes "1", onClick takes birthday and sex from the ID
                // text instead of the bundle.
                if (infochangeflag) {
                    infochange = "1";
                    isUpdDocumentId = "1";
                }
                // This reads the watcher's CharSequence instead of the field; both hold the same
                // new text.
                if (TextUtils.isEmpty(s.toString())) {
                    idNoDelIv.setVisibility(View.GONE);
                } else {
                    idNoDelIv.setVisibility(View.VISIBLE);
                }

                if (isEnableBtn()) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.new_button_selector);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.new_gray_shap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 下一步
        nextButton = (Button) findViewById(R.id.change_realauthenticationone_button);
        // The button is looked up last, after every field isEnableBtn reads. This first check sets
        // its state for the prefilled values, because the prefills happened before any watcher was
        // attached.
        nextButton.setOnClickListener(this);
        if (isEnableBtn()) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.new_button_selector);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.new_gray_shap);
        }

    }

    /**
     * The form counts as complete only when the ID has exactly 18 characters and the name, both
     * dates and the address are non-empty. A 15-character ID therefore keeps the button disabled.
     */
    public boolean isEnableBtn() {
        if (IDEdit.getText().toString().length() == 18
                && !TextUtils.isEmpty(nameEdit.getText().toString())
                && !TextUtils.isEmpty(startDate.getText().toString()) &&
                !TextUtils.isEmpty(endDate.getText().toString()) &&
                !TextUtils.isEmpty(addressEt.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }


    // 点击事件
    @Override
    public void onClick(View arg0) {
        // Checks run in order and stop at the first failure, each showing a notice dialog with the
        // tag "111".
        if (arg0.getId() == R.id.change_realauthenticationone_button) {
            String name = nameEdit.getText().toString();
            String idNo = IDEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示",
                        "请输入您的姓名", "111");
                return;
            }

            if (TextUtils.isEmpty(idNo)) {
                SxUtils.ToastshowDialogView(activity, "温馨提示",
                        "请输入您的18位身份证号码", "111");
                return;
            }

            // IDs shorter than 15 characters are rejected before any format check.
            if (idNo.length() < 15) {
                SxUtils.ToastshowDialogView(activity, "温馨提示",
                        "您输入的身份信息有误，请核验后重新输入", "111");
                return;
            }

            // For an 18-character ID, only the first 17 characters go to SxUtils.isNumeric, so the
            // final character is left out of that check.
            if (idNo.length() == 18) {
                if (!SxUtils.isNumeric(idNo.substring(0,
                        idNo.length() - 1))) {
                    SxUtils.ToastshowDialogView(activity, "温馨提示",
                            "您输入的身份信息有误，请核验后重新输入", "111");
                    return;
                }
            }
            //判断是否修改了身份证号,如果修改了则提取新的身份证号提取生日和性别
            if (isUpdDocumentId.equals("1")) {
                //提取生日
                mBirthStr = idNo.substring(6, 10)
                        + "年" + idNo.substring(10, 12)
                        + "月" + idNo.substring(12, 14) + "日";
                //取第17位的奇偶性判断性别
                if (Integer.parseInt(idNo.substring(16, 17))
                        % 2 == 0) {
                    //偶数,为女性
                    iDsexFalg = "F";
                } else {
                    //否则为男性
                    iDsexFalg = "M";
                }
            }

            //判断"失效日期"大于"生效日期"
            if ("长期".equals(endDate.getText().toString())) {
                // The long-term marker 长期 in the end field skips the date comparison. The progress
                // dialog opened here is closed by the response or error callback.
                SxUtils.showMyProgressDialog(activity, "正在加载", true);
                idpastSaveInfo(name, idNo);
            } else if (SxUtils.isDateOneBigger(endDate.getText().toString(), startDate.getText().toString())) {
                SxUtils.showMyProgressDialog(activity, "正在加载", true);
                idpastSaveInfo(name, idNo);
            } else {
                // No dialog was opened on this path, so there is nothing to dismiss.
                SxUtils.ToastshowDialogView(activity, "温馨提示", "请选择正确的日期", "111");
            }

        }

    }

    /**
     * @Title: idpastSaveInfo
     * @Description: 请求网络传后台核查证件信息
     */

    private void idpastSaveInfo(final String name, final String idNo) {
        //请求报文
        JSONObject json = new JSONObject();
        // Any exception while building the JSON is only printed, and the request still goes ahead
        // with whatever fields were put before it.
        try {
            json.put("documentname", name);
            json.put("memberNo", SXAppClient.MEMBERNO);
            json.put("documentid", idNo);
            // The change flags are sent as the strings "0" or "1" exactly as the listeners left
            // them.
            json.put("isUpdDocumentId", isUpdDocumentId);
            json.put("isUpdDocumentName", isUpdDocumentName);
            json.put("isChange", infochange);
            // Nation and issuing office pass straight through from the bundle, because this screen
            // has no fields for them.
            json.put("national", mBundle.getString("folk"));
            json.put("effectDate", startDate.getText().toString());
            json.put("expiryDate", endDate.getText().toString());
            json.put("isUpdEffectDate", isUpdEffectDate);
            json.put("isUpdExpiryDate", isUpdExpiryDate);
            json.put("issueOfficeName", mBundle.getString("issue"));
            //修改了身份证号
            if (isUpdDocumentId.equals("1")) {
                // iDsexFalg was set in onClick from the 17th character (index 16): an even digit
                // gives "F" and an odd one gives "M", so 4 gives F and 7 gives M.
                json.put("sex", iDsexFalg);
            } else {
                //没有修改身份证号
                //判断性别
                if (mBundle.getString("sex").equals("男")) {
                    // With an unchanged ID, sex comes from the bundle: "男" maps to M and any other
                    // value to F.
                    json.put("sex", "M");
                } else {
                    json.put("sex", "F");
                }
            }

            if (isUpdDocumentId.equals("1")) {
                // mBirthStr was built in onClick from ID indices 6–9, 10–11 and 12–13, with 年, 月
                // and 日 after each part.
                json.put("birthday", mBirthStr);
            } else {
                // With an unchanged ID, the bundle's birthday string is sent as is.
                json.put("birthday", mBundle.getString("birt"));
            }

            //居住地址
            json.put("certRegAddr", addressEt.getText().toString());
            // The address flag is "1" only for edits after infochangeflag was set.
            json.put("isUpdCertRegAddr", isUpdAddress);

            // The flag field is always sent as the constant "1".
            json.put("flag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the body with the request header for the OCRMemberRelAuth service code. An empty
        // result ends the method without sending anything.
        String req = JsonData.SetJsonHeadReqMsg(activity, json, ServiceCodeEnum.OCRMemberRelAuth, 1);
        if (TextUtils.isEmpty(req)) {
            return;
        }
        // Posts the string as JSON to SXAppClient.HTTPURL with 60-second connect, read and write
        // timeouts. tag(this) labels the request with this activity.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(this).content(req)
                .addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Successful HTTP responses go to handleResponse below, which does the
                        // decryption and routing.
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //关闭对话框
                        SxUtils.DialogDismiss(activity);
                        // On a network error the progress dialog is closed first, then a retry
                        // notice is shown and the error is logged.
                        SxUtils.ToastshowDialogView(activity, "温馨提示", "连接服务器失败，请重试", "111");
                        Logs.i("my", "联网核查请求失败" + e.toString());

                    }

                    // The dialog is dismissed before anything else, so it closes on every outcome
                    // of parsing.
                    public void handleResponse(String ss, int id) {
                        //关闭对话框
                        SxUtils.DialogDismiss(activity);

                        try {
                            //解密报文
                            String result = UXUNMSGEncrypt.getInstance()
                                    .decrypt(new JSONObject(ss));
                            Logs.i("my", "联网核查请求成功" + result);
                            // The decrypted text is compared with the literal "888888" before any
                            // JSON parsing. A match shows a timeout notice tagged "loginOvertime"
                            // and stops.
                            if ("888888".equals(result)) {
                                SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
                                return;
                            }

                            // The reply is expected to nest saveOCRMemberRelAuthInfoRspMsg, then
                            // msgrsp, which holds retcode and retshow.
                            JSONObject resultJ = new JSONObject(result).getJSONObject("saveOCRMemberRelAuthInfoRspMsg");
                            JSONObject msgrsp = resultJ.getJSONObject("msgrsp");
                            String retcode = msgrsp.getString("retcode");
                            // Either "0010" or "0000" opens the face-recognition screen. This
                            // activity stays open until actionBus receives its class name.
                            if (("0010".equals(retcode) || "0000".equals(retcode))) {
                                //跳转到人脸识别
                                Intent intent = new Intent(activity, SmallLoanFaceStartActivity.class);
                                startActivity(intent);

                            } else {
                                // Any other code shows the server's retshow text as the notice
                                // message.
                                SxUtils.ToastshowDialogView(activity, "温馨提示", msgrsp.getString("retshow"), "111");
                            }

                        } catch (Exception e) {
                            // Decryption or parsing failures are only logged. The user sees no
                            // message, and the progress dialog is already closed.
                            Logs.i("my", "联网核查成功报文解密失败");
                        }
                    }
                });

    }

    /**************************************************************************
     * 以下为通知业务
     **************************************************************************/

    /**
     * 通知销毁
     */
    @Subscriber
    private void actionBus(String type) {
        // Events are plain strings, and only the exact class name finishes this activity. Other
        // strings are ignored.
        if ("SmallloanRealauthActivity".equals(type)) {
            Logs.i("my", "SmallloanRealauthActivity页面销毁");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
