/*
 * Drives a loan application form: the applicant picks marital status, loan use and repayment
 * method from popup lists, types term, incomes, jobs and an optional referrer, uploads proof
 * photos, then submits. Every picker choice and text edit calls setBtnState, which enables the
 * submit button only when the fields required for the chosen marital status are filled. Each
 * upload button first records in clikUpImgFlag, imgType and imgCode what is being uploaded and
 * then opens the photo chooser. onActivityResult saves the image and calls upLoadImg, whose
 * success handler reads those same fields to mark the button done and, for house and other proofs,
 * add another upload row. Submitting checks the referrer, sends the form through upDateSmallLoan,
 * and opens the agreement page when the decrypted reply reports success; this page closes itself
 * only when the event bus delivers its own name.
 */
package com.mirolio.sxsdk.smallloan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.StorePhotos;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 申请房e贷信息
 */
public class SmallLoanOneActivity extends Activity implements OnClickListener {
    private Activity mActivity; // 上下文引用
    private LinearLayout gobacklay; // 返回标题布局
    private EditText yearEdt, meIncomeEdt, meJobEdt, peiouIncomeEdt, peiouJobEdt, referrerEdt; // 贷款年限 我的收入 我的工作 配偶收入
                                                                                               // 配偶工作 推荐人号码
    private TextView seletHyState, seletUseState, seletReturnWay, marriCertv, marriCerUPTv, tradCerUpTv, houseCerTv,
            other_viewUpTv, otherUpTv, house_viewUpTv; // 选择婚育状况 选择借款用途 选择还款方式 选择婚姻证明名称 婚姻证明上传
    private RelativeLayout marriProveLay, tradCerLay,
            // 婚姻证明布局 经营证明布局
            meIncomeLay, meJobLay, mateIncomeLay, mateJobLay, layout_2;// 我的收入布局 我的工作布局 (配偶)收入布局 配偶工作布局 layout_2外层布局
    private Button nextBtn; // 确认申请按钮
    /**
     * Counts successful house-certificate uploads. Each success adds one, and extra upload rows
     * are added while the count is at most 9. A row's click handler reads the count at click time
     * to pick its imgCode: count 1 gives "04_02", and so on up to count 9, which gives "04_10".
     */
    private int addHsCerViewFlag = 0; // 房屋证明动态添加布局控制
    private LinearLayout houseCerLay; // 动态添加布局的父布局
    /**
     * Counts successful "other" uploads in the same way as addHsCerViewFlag. Extra rows are added
     * while the count is at most 2, and their clicks send "05_02" or "05_03".
     */
    private int addOtherViewFlag = 0; // 其它证明动态添加布局控制
    private LinearLayout otherLay; // 动态添加布局的父布局
    /**
     * Names the button that started the current upload, so the upload success handler knows which
     * view to mark and whether to add a row. It stays empty until an upload button is clicked; a
     * value that matches none of the handler's cases changes no view.
     */
    private String clikUpImgFlag = "";
    private GetPicPopupWindow getpicpop;// 拍照选择器
    /**
     * Holds the decoded image from onActivityResult until the upload callback, which recycles it
     * and sets it back to null on both success and error.
     */
    private Bitmap imgBitmap; // 压缩后的图片
    /**
     * imgType and imgCode are sent as form fields by upLoadImg. They are fields rather than
     * parameters, so whichever upload button was clicked last decides the values of the next
     * upload.
     */
    private String imgType = ""; // 上传照片的类型
    private String imgCode = ""; // 上传照片的编号
    /**
     * Set to true in onCreate and cleared on the first window-focus change, so the tips dialog
     * appears once for each instance of this activity.
     */
    private boolean tipsFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.small_loan_one_activity);
        mActivity = this;
        // Registration lets actionBus receive posted strings; onDestroy undoes it.
        EventBus.getDefault().register(this); // 订阅自己
        initView();
        // The tips dialog is not shown here; onWindowFocusChanged shows it once this flag is set.
        tipsFlag = true;

    }

    /** 初始化控件 */
    private void initView() {
        gobacklay = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
        gobacklay.setOnClickListener(this);
        TextView tview = (TextView) findViewById(R.id.new_all_title_name);
        tview.setText("房e贷");
        layout_2 = (RelativeLayout) findViewById(R.id.smallloan_one_layout);
        referrerEdt = (EditText) findViewById(R.id.smallloan_one_referrer_edt);
        nextBtn = (Button) findViewById(R.id.smallloan_one_activity_button);
        nextBtn.setOnClickListener(this);
        meIncomeEdt = (EditText) findViewById(R.id.smallloan_one_me_income_edt);
        // Each income and job watcher calls setBtnState on every change, whether the field became
        // empty or not, so deleting text can disable the submit button again.
        meIncomeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(meIncomeEdt.getText().toString())) {
                    setBtnState();
                } else {
                    setBtnState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        meJobEdt = (EditText) findViewById(R.id.smallloan_one_me_job_edt);
        meJobEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(meJobEdt.getText().toString())) {
                    setBtnState();
                } else {
                    setBtnState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The spouse fields count in setBtnState only when the chosen marital status is one of the
        // two married labels; otherwise their contents are ignored there but still submitted.
        peiouIncomeEdt = (EditText) findViewById(R.id.smallloan_one_peiou_income_edt);
        peiouIncomeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(peiouIncomeEdt.getText().toString())) {
                    setBtnState();
                } else {
                    setBtnState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        peiouJobEdt = (EditText) findViewById(R.id.smallloan_one_peiou_job_edt);
        peiouJobEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(peiouJobEdt.getText().toString())) {
                    setBtnState();
                } else {
                    setBtnState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        marriCerUPTv = (TextView) findViewById(R.id.smallloan_one_hyzm_up);
        marriCerUPTv.setOnClickListener(this);
        tradCerUpTv = (TextView) findViewById(R.id.smallloan_one_tradecer_up);
        tradCerUpTv.setOnClickListener(this);
        houseCerLay = (LinearLayout) findViewById(R.id.smallloan_house_cer_layout);
        houseCerTv = (TextView) findViewById(R.id.smallloan_house_cer_up);
        houseCerTv.setOnClickListener(this);
        otherLay = (LinearLayout) findViewById(R.id.smallloan_other_layout);
        otherUpTv = (TextView) findViewById(R.id.smallloan_other_up);
        otherUpTv.setOnClickListener(this);
        yearEdt = (EditText) findViewById(R.id.smallloan_one_year_edt);
        // Changing the term resets the repayment method to the placeholder "请选择". The list of
        // repayment options depends on the term (three options up to 3 years, two up to 20), so an
        // earlier pick may no longer fit. Because setBtnState treats the placeholder as unset,
        // this reset also disables submission until a method is picked again.
        yearEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                seletReturnWay.setText("请选择");
                seletReturnWay.setTextColor(getResources().getColor(R.color.qgray));
                setBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        marriCertv = (TextView) findViewById(R.id.smallloan_one_hytext_one);
        seletHyState = (TextView) findViewById(R.id.smallloan_one_selet_hystate);
        seletHyState.setOnClickListener(this);
        seletUseState = (TextView) findViewById(R.id.smallloan_one_selet_use_state);
        seletUseState.setOnClickListener(this);
        seletReturnWay = (TextView) findViewById(R.id.smallloan_one_selet_return_way);
        seletReturnWay.setOnClickListener(this);
        marriProveLay = (RelativeLayout) findViewById(R.id.smallloan_one_hyzm_layout);
        tradCerLay = (RelativeLayout) findViewById(R.id.smallloan_one_tradcer_layout);
        meIncomeLay = (RelativeLayout) findViewById(R.id.smallloan_one_me_income_layout);
        meJobLay = (RelativeLayout) findViewById(R.id.smallloan_one_me_job_layout);
        mateIncomeLay = (RelativeLayout) findViewById(R.id.smallloan_one_peiou_income_layout);
        mateJobLay = (RelativeLayout) findViewById(R.id.smallloan_one_peiou_job_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_back_all_title_lin) {
            finish();
        } else if (id == R.id.smallloan_one_selet_hystate) {
            showPopupWindow();
        } else if (id == R.id.smallloan_one_selet_use_state) {
            showUsePopupWindow();
        } else if (id == R.id.smallloan_one_selet_return_way) {
            // The keyboard is hidden before the repayment popup opens, using the decor view's
            // window token so it works whichever field has focus.
            InputMethodManager inputManager02 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager02
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            String s = yearEdt.getText().toString();
            // Empty, "0" and "00" are rejected: the term is cleared and a prompt asks for a valid
            // loan term.
            if (TextUtils.isEmpty(s) || s.equals("00") || s.equals("0")) {
                yearEdt.setText("");
                SxUtils.ToastshowDialogView(mActivity, "温馨提示", "请输入正确的贷款年限", "111");
                return;
            } else {
                // Terms from 1 to 3 open the three-option repayment list, terms from 4 to 20 open
                // the two-option list, and larger terms are cleared with the same prompt. For
                // example, "15" parses to 15 and opens showTwoReturnWayPw.
                int jj = Integer.parseInt(s);
                if (jj <= 3) { //输入年限小于或者等于3
                    showReturnWayPw();
                } else if (jj <= 20) { //输入年限小于或者等于20
                    showTwoReturnWayPw();
                } else {
                    yearEdt.setText("");
                    SxUtils.ToastshowDialogView(mActivity, "温馨提示", "请输入正确的贷款年限", "111");
                    return;
                }
            }
        } else if (id == R.id.smallloan_house_cer_up) {
            // The four upload buttons follow one pattern: set clikUpImgFlag, imgType and imgCode,
            // then open the photo chooser with ShareOnclick. The order of these steps within a
            // branch does not matter, because the fields are read only after a photo has been
            // picked.
            getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
            getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            clikUpImgFlag = "houseCer";
            imgType = "PIC-FWCQZM"; //上传照片的类型
            imgCode = "04_01"; //上传照片的编号
        } else if (id == R.id.smallloan_other_up) {
            clikUpImgFlag = "other";
            imgType = "PIC-QT"; //上传照片的类型
            imgCode = "05_01"; //上传照片的编号
            getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
            getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.smallloan_one_hyzm_up) {
            clikUpImgFlag = "marriage";
            imgType = "PIC-HYZM"; //上传照片的类型
            imgCode = "02_01"; //上传照片的编号
            getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
            getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.smallloan_one_tradecer_up) {
            clikUpImgFlag = "tradCer";
            imgType = "PIC-YYZZ"; //上传照片的类型
            imgCode = "03_01"; //上传照片的编号
            getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
            getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.smallloan_one_activity_button) {
            // The referrer number is optional: if it is empty, the form is submitted at once.
            // Otherwise it must be 6 characters starting with 7 or 8, or 11 characters starting
            // with 1. For example, "812345" passes, while "612345" and "81234" show the
            // invalid-referrer prompt and nothing is sent.
            String referrerPhoneNumber = referrerEdt.getText().toString();
            if (!TextUtils.isEmpty(referrerPhoneNumber)) {
                if (referrerPhoneNumber.length() == 6) {
                    if (referrerPhoneNumber.startsWith("7") || referrerPhoneNumber.startsWith("8")) {
                        upDateSmallLoan();
                    } else {
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "请输入正确的推荐人号码", "111");
                        return;
                    }
                } else if (referrerPhoneNumber.length() == 11) {
                    if (referrerPhoneNumber.startsWith("1")) {
                        upDateSmallLoan();
                    } else {
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "请输入正确的推荐人号码", "111");
                        return;
                    }
                } else {
                    SxUtils.ToastshowDialogView(mActivity, "温馨提示", "请输入正确的推荐人号码", "111");
                    return;
                }
            } else {
                upDateSmallLoan();
            }
        }
    }

    /** 设置按钮的状态和背景 */
    private void setBtnState() {
        // Enables the submit button, and gives it the blue background, only when all three pickers
        // differ from the placeholder "请选择" and the applicant's income and job are filled. The
        // spouse income and job are also required when the status text is "已婚无子女" or "已婚且有子女". For
        // example, "未婚" with income "5000" and a job filled enables the button even if the spouse
        // fields are blank. Every other case disables it and sets the gray background.
        String s5 = seletReturnWay.getText().toString(); //还款方式
        String s1 = seletHyState.getText().toString(); //婚育状态
        String s2 = seletUseState.getText().toString(); //借款用途
        String s3 = meIncomeEdt.getText().toString(); //我的收入
        String s4 = meJobEdt.getText().toString(); //我的工作
        String s11 = peiouIncomeEdt.getText().toString(); //配偶收入
        String s12 = peiouJobEdt.getText().toString(); //配偶工作
        if (!"请选择".equals(s5) && !"请选择".equals(s1) && !"请选择".equals(s2)) {
            if (!"已婚无子女".equals(s1) && !"已婚且有子女".equals(s1)) {
                if (!TextUtils.isEmpty(s3) && !TextUtils.isEmpty(s4)) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.gaspay_btn_blue_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.gray_round_shap);
                }
            } else {
                if (!TextUtils.isEmpty(s3) && !TextUtils.isEmpty(s4) && !TextUtils.isEmpty(s11) && !TextUtils.isEmpty(s12)) {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.gaspay_btn_blue_selector);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.gray_round_shap);
                }
            }
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setBackgroundResource(R.drawable.gray_round_shap);
        }
    }

    /** 动态添加布局(已上传）按钮的样式 */
    private void setUpBtn(TextView view) {
        // Disables the button so the same slot cannot be uploaded twice, and changes its text to
        // "已上传". setBounds is needed because setCompoundDrawables draws the icon at the drawable's
        // own bounds, which would otherwise be empty.
        view.setEnabled(false);
        view.setText("已上传");
        view.setTextColor(getResources().getColor(R.color.gray));
        Drawable drawable = getResources().getDrawable(R.mipmap.smallloan_up_succ_img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Shared by every upload chooser. It closes the popup, then opens either the gallery picker
     * (request 102) or the camera (request 101); onActivityResult switches on these same request
     * codes.
     */
    OnClickListener ShareOnclick = new OnClickListener() {
        public void onClick(View v) {
            getpicpop.dismiss();
            int id = v.getId();
            if (id == R.id.get_pic_photo) {
                // 从相册选择
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent2, 102);
            } else if (id == R.id.get_pic_take) {
                // 拍照
                openCamera();
            }
        }
    };

    /** 打开相机 */
    private void openCamera() {
        // The camera writes its photo to the location given by SxUtils.getUriTakePhoto().
        // onActivityResult reads the photo back from SxUtils.getPathTakePhoto() and does not use
        // the returned intent for this request. If the camera can't be used, a prompt asks the
        // user to enable the camera permission instead.
        if (SxUtils.isCameraCanUse()) {
            final Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent1.putExtra("return-data", false);
            // 设定拍照出来放在SD卡的哪个文件夹里
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, SxUtils.getUriTakePhoto());
            // 文件的存储格式
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // 不启动人脸识别
            intent1.putExtra("noFaceDetection", true);
            startActivityForResult(intent1, 101);
        } else {
            SxUtils.ToastshowDialogView(mActivity, "温馨提示", "相机权限已被禁用，请在三峡付应用管理中启用相机权限。", "111");
        }
    }

    /** 添加可以一直上传的布局 */
    private void addHouseLayout(TextView tview) {
        // Called after a successful house-certificate upload with the button that was used. It
        // increments the count, marks that button as uploaded, and appends a new row while the
        // count is at most 9. house_viewUpTv is then reassigned to the newest row, which is the
        // view the "houseCer_next" success branch marks. Trace: the first button plus nine added
        // rows give ten photos, "04_01" to "04_10"; the tenth success raises the count to 10 and
        // adds no row.
        addHsCerViewFlag++;
        setUpBtn(tview);
        if (addHsCerViewFlag <= 9) {
            View view = LayoutInflater.from(this).inflate(R.layout.smallloan_house_cer_layput, null);
            houseCerLay.addView(view);
            house_viewUpTv = (TextView) view.findViewById(R.id.smallloan_house_cer_up_view);
            house_viewUpTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The case is chosen from the count at click time, not at the time the row was
                    // added. Only the newest row is still enabled, so the count matches that row.
                    switch (addHsCerViewFlag) {
                        case 1:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_02"; //上传照片的编号
                            break;
                        case 2:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_03"; //上传照片的编号
                            break;
                        case 3:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_04"; //上传照片的编号
                            break;
                        case 4:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_05"; //上传照片的编号
                            break;
                        case 5:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_06"; //上传照片的编号
                            break;
                        case 6:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_07"; //上传照片的编号
                            break;
                        case 7:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_08"; //上传照片的编号
                            break;
                        case 8:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_09"; //上传照片的编号
                            break;
                        case 9:
                            imgType = "PIC-FWCQZM"; //上传照片的类型
                            imgCode = "04_10"; //上传照片的编号
                            break;
                    }
                    clikUpImgFlag = "houseCer_next";
                    getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
                    getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }

    /** 添加可以一直上传的布局 */
    private void addOtherLayout(TextView tview) {
        // Same scheme as addHouseLayout for "other" proofs, but it reuses the house row layout
        // with its label changed to "其它". Rows are added only up to a count of 2, which allows
        // three photos: "05_01", "05_02" and "05_03".
        addOtherViewFlag++;
        setUpBtn(tview);
        if (addOtherViewFlag <= 2) {
            View view = LayoutInflater.from(this).inflate(R.layout.smallloan_house_cer_layput, null);
            otherLay.addView(view);
            other_viewUpTv = (TextView) view.findViewById(R.id.smallloan_house_cer_up_view);
            TextView tv = (TextView) view.findViewById(R.id.smallloan_house_cer_text);
            tv.setText("其它");
            other_viewUpTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Count 1 means the first added row, which sends "05_02"; count 2 means the
                    // second, which sends "05_03".
                    switch (addOtherViewFlag) {
                        case 1:
                            imgType = "PIC-QT"; //上传照片的类型
                            imgCode = "05_02"; //上传照片的编号
                            break;
                        case 2:
                            imgType = "PIC-QT"; //上传照片的类型
                            imgCode = "05_03"; //上传照片的编号
                            break;
                    }
                    clikUpImgFlag = "other_next";
                    getpicpop = new GetPicPopupWindow(mActivity, ShareOnclick, true);
                    getpicpop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }

    /** 选择婚育状态的自定义PopopWindow */
    private void showPopupWindow() {
        // Builds the marital-status popup as a focusable PopupWindow sized to its content. Options
        // one and five show the marriage-proof row, titled "婚姻证明", and the spouse fields. Options
        // two and four hide the proof row and the spouse fields. Option three shows the proof row
        // titled "离婚证明" and hides the spouse fields. Each option then calls setBtnState, which
        // decides from the chosen text, not from the tapped option, whether spouse data is
        // required. The popup is shown 450 pixels to the left of the picker's lower edge.
        final View view = LayoutInflater.from(this).inflate(R.layout.smallloan_hyselet_pw, null);
        // 宽度和高度能输入多大就多大，加上true，表示焦点可获取
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        TextView onetv = (TextView) view.findViewById(R.id.smallloan_hyselet_pw_one);
        TextView twotv = (TextView) view.findViewById(R.id.smallloan_hyselet_pw_two);
        TextView threetv = (TextView) view.findViewById(R.id.smallloan_hyselet_pw_three);
        TextView fourtv = (TextView) view.findViewById(R.id.smallloan_hyselet_pw_four);
        TextView fivetv = (TextView) view.findViewById(R.id.smallloan_hyselet_pw_five);
        onetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletHyState.setText(onetv.getText());
                seletHyState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                marriProveLay.setVisibility(View.VISIBLE);
                meIncomeLay.setVisibility(View.VISIBLE);
                meJobLay.setVisibility(View.VISIBLE);
                mateIncomeLay.setVisibility(View.VISIBLE);
                mateJobLay.setVisibility(View.VISIBLE);
                marriCertv.setText("婚姻证明");
                setBtnState();
            }
        });
        fivetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletHyState.setText(fivetv.getText());
                seletHyState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                marriProveLay.setVisibility(View.VISIBLE);
                meIncomeLay.setVisibility(View.VISIBLE);
                meJobLay.setVisibility(View.VISIBLE);
                mateIncomeLay.setVisibility(View.VISIBLE);
                mateJobLay.setVisibility(View.VISIBLE);
                marriCertv.setText("婚姻证明");
                setBtnState();
            }
        });
        twotv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletHyState.setText(twotv.getText());
                seletHyState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                marriProveLay.setVisibility(View.GONE);
                meIncomeLay.setVisibility(View.VISIBLE);
                meJobLay.setVisibility(View.VISIBLE);
                mateIncomeLay.setVisibility(View.GONE);
                mateJobLay.setVisibility(View.GONE);
                setBtnState();
            }
        });
        threetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletHyState.setText(threetv.getText());
                seletHyState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                marriProveLay.setVisibility(View.VISIBLE);
                meIncomeLay.setVisibility(View.VISIBLE);
                meJobLay.setVisibility(View.VISIBLE);
                mateIncomeLay.setVisibility(View.GONE);
                mateJobLay.setVisibility(View.GONE);
                marriCertv.setText("离婚证明");
                setBtnState();
            }
        });
        fourtv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletHyState.setText(fourtv.getText());
                seletHyState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                marriProveLay.setVisibility(View.GONE);
                meIncomeLay.setVisibility(View.VISIBLE);
                meJobLay.setVisibility(View.VISIBLE);
                mateIncomeLay.setVisibility(View.GONE);
                mateJobLay.setVisibility(View.GONE);
                setBtnState();
            }
        });
        // 显示在控件下方
        popupWindow.showAsDropDown(seletHyState, -450, 0);
    }

    /** 选择借款用途的自定义PopopWindow */
    private void showUsePopupWindow() {
        // The first loan-use option shows the trade-certificate upload row and the second hides
        // it; both store the option's text, which getTypeCode later maps to a code.
        final View view = LayoutInflater.from(this).inflate(R.layout.smallloan_useselet_pw, null);
        // 宽度和高度能输入多大就多大，加上true，表示焦点可获取
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        TextView onetv = (TextView) view.findViewById(R.id.smallloan_useselet_pw_one);
        TextView twotv = (TextView) view.findViewById(R.id.smallloan_useselet_pw_two);
        onetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletUseState.setText(onetv.getText());
                seletUseState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                tradCerLay.setVisibility(View.VISIBLE);
                setBtnState();
            }
        });
        twotv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletUseState.setText(twotv.getText());
                seletUseState.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                tradCerLay.setVisibility(View.GONE);
                setBtnState();
            }
        });
        // 显示在控件下方
        popupWindow.showAsDropDown(seletUseState, -450, 0);
    }

    /** 选择还款方式选择器的自定义PopopWindow */
    private void showReturnWayPw() {
        // Three-option repayment list, used for terms of 1 to 3 years; each choice stores the
        // option's text and rechecks the submit button.
        final View view = LayoutInflater.from(this).inflate(R.layout.smallloan_returnwayselet_pw, null);
        // 宽度和高度能输入多大就多大，加上true，表示焦点可获取
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        TextView onetv = (TextView) view.findViewById(R.id.smallloan_returnway_pw_one);
        TextView twotv = (TextView) view.findViewById(R.id.smallloan_returnway_pw_two);
        TextView threetv = (TextView) view.findViewById(R.id.smallloan_returnway_pw_three);
        onetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletReturnWay.setText(onetv.getText());
                seletReturnWay.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                setBtnState();
            }
        });
        twotv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletReturnWay.setText(twotv.getText());
                seletReturnWay.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                setBtnState();
            }
        });
        threetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletReturnWay.setText(threetv.getText());
                seletReturnWay.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                setBtnState();
            }
        });
        // 显示在控件下方
        popupWindow.showAsDropDown(seletReturnWay, -450, 0);
    }

    /** 选择还款方式选择器的自定义PopopWindow */
    private void showTwoReturnWayPw() {
        // Two-option repayment list, used for terms of 4 to 20 years. It uses the same view ids as
        // the three-option list but a different layout.
        final View view = LayoutInflater.from(this).inflate(R.layout.smallloan_tworeturnwayselet_pw, null);
        // 宽度和高度能输入多大就多大，加上true，表示焦点可获取
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        TextView onetv = (TextView) view.findViewById(R.id.smallloan_returnway_pw_one);
        TextView twotv = (TextView) view.findViewById(R.id.smallloan_returnway_pw_two);
        onetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletReturnWay.setText(onetv.getText());
                seletReturnWay.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                setBtnState();
            }
        });
        twotv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seletReturnWay.setText(twotv.getText());
                seletReturnWay.setTextColor(getResources().getColor(R.color.main_font_555));
                popupWindow.dismiss();
                setBtnState();
            }
        });
        // 显示在控件下方
        popupWindow.showAsDropDown(seletReturnWay, -450, 0);
    }

    /**
     * Shows the loan tips page from the app's assets in a dialog that the back key and outside
     * taps cannot close; only the button inside dismisses it. The content view is set after show()
     * because AlertDialog installs its own layout when it is first shown, which would replace a
     * view set earlier.
     */
    private void showLoanTips() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.smallloan_one_tips_pw);
        WebView wv = (WebView) window.findViewById(R.id.smallloan_one_tips_pw_wv);
        wv.loadUrl("file:///android_asset/smallloan_tips.html");
        TextView openBtn = (TextView) window.findViewById(R.id.smallloan_one_tips_pw_btn);
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window focus can change many times, for example when popups or dialogs open, so the
        // flag limits the tips dialog to the first change.
        if (tipsFlag) {
            tipsFlag = false;
            showLoanTips();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Both request codes decode the picked image with SxUtils.getNewimage. A null bitmap
            // stops here, before any progress dialog appears. Otherwise the bitmap is written to
            // provePhoto.jpg, the progress dialog is shown, and the upload starts. Any exception,
            // for example a null result intent, is only logged.
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        String newpath = SxUtils.getPathTakePhoto();
                        imgBitmap = SxUtils.getNewimage(newpath);
                        if (imgBitmap == null) {
                            break;
                        }
                        // upLoadImg reads the file at the same
                        // SxUtils.savePathTakePhoto("provePhoto.jpg") path, so the file name here
                        // and in upLoadImg must match.
                        new StorePhotos(imgBitmap, SxUtils.savePathTakePhoto("provePhoto.jpg"));
                        SxUtils.showMyProgressDialog(mActivity, "上传中", true);
                        upLoadImg();
                    }
                    break;
                case 102:
                    if (resultCode == RESULT_OK) {
                        // For gallery picks, the returned content URI is turned into a file path
                        // before decoding.
                        Uri uri = data.getData();
                        String path = SxUtils.getRealFilePath(mActivity, uri);
                        imgBitmap = SxUtils.getNewimage(path);
                        if (imgBitmap == null) {
                            break;
                        }
                        new StorePhotos(imgBitmap, SxUtils.savePathTakePhoto("provePhoto.jpg"));
                        SxUtils.showMyProgressDialog(mActivity, "上传中", true);
                        upLoadImg();
                    }
                    break;
            }
        } catch (Exception e) {
            Logs.i("my", e.toString() + "***");
        }
    }

    /** 上传图片到服务器 */
    private void upLoadImg() {
        Logs.i("my", "图片类型==" + imgType + "****图片编号==" + imgCode);
        File file = new File(SxUtils.savePathTakePhoto("provePhoto.jpg"));
        // Sends a multipart POST with the image as the file field "mFile", together with the order
        // number, imgType, imgCode and empty name, idCard and address fields. Connect, read and
        // write timeouts are each 50 seconds.
        OkHttpUtils.post().addFile("mFile", "provePhoto.jpg", file).addParams("seqNo", SXAppClient.smallLoan_orderno).addParams("imgType", imgType)
                .addParams("imgCode", imgCode).addParams("name", "").addParams("idCard", "").addParams("address", "").url(SXAppClient.SMALLLOANUPLOADIMG).build()
                .connTimeOut(50000L).readTimeOut(50000L).writeTimeOut(50000L).execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The bitmap is released on failure as well, so a retry starts without the
                        // previous image in memory.
                        if (imgBitmap != null) {
                            imgBitmap.recycle();
                            imgBitmap = null;
                            System.gc();
                        }
                        SxUtils.DialogDismiss(mActivity);
                        SxUtils.ToastshowDialogView(mActivity, "温馨提示", "连接服务器失败，请重试", "111");
                        Logs.i("my", "上传照片" + e.toString()); // 上传失败
                    }

                    public void handleResponse(String response, int i) {
                        if (imgBitmap != null) {
                            imgBitmap.recycle();
                            imgBitmap = null;
                            System.gc();
                        }
                        // The progress dialog is dismissed before parsing, so it closes even when
                        // the reply is not valid JSON.
                        try {
                            SxUtils.DialogDismiss(mActivity);
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("retcode");
                            // On retcode "0000", clikUpImgFlag selects what to update: the first
                            // house or other upload, and each following row, goes through the
                            // add-layout methods, while marriage and trade proofs only mark their
                            // buttons. Any other retcode shows the server's "retshow" text.
                            if ("0000".equals(result)) {
                                if (clikUpImgFlag.equals("houseCer")) {
                                    addHouseLayout(houseCerTv);
                                } else if (clikUpImgFlag.equals("other")) {
                                    addOtherLayout(otherUpTv);
                                } else if (clikUpImgFlag.equals("houseCer_next")) {
                                    addHouseLayout(house_viewUpTv);
                                } else if (clikUpImgFlag.equals("other_next")) {
                                    addOtherLayout(other_viewUpTv);
                                } else if (clikUpImgFlag.equals("marriage")) {
                                    setUpBtn(marriCerUPTv);
                                } else if (clikUpImgFlag.equals("tradCer")) {
                                    setUpBtn(tradCerUpTv);
                                }
                            } else {
                                String desc = jsonObject.getString("retshow");
                                SxUtils.ToastshowDialogView(mActivity, "温馨提示", desc + "", "111");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This log line runs after every reply, including failure codes and JSON
                        // errors.
                        Logs.i("my", response + "上传图片成功");
                    }
                });
    }

    /** 根据返回的字符串得到相应的CODE值 */
    private String getTypeCode(String s) {
        // Maps the text of a picker option to the code the server expects. Marital status,
        // repayment method and loan use share this one lookup, because their labels do not
        // overlap. For example, "丧偶" returns "30" and "按月等额本息" returns "RPT-01". Any unknown text,
        // including the placeholder "请选择", returns "".
        if ("已婚无子女".equals(s)) {
            return "20";
        } else if ("已婚且有子女".equals(s)) {
            return "21";
        } else if ("未婚".equals(s)) {
            return "10";
        } else if ("离异".equals(s)) {
            return "22";
        } else if ("丧偶".equals(s)) {
            return "30";
        } else if ("按月等额本金".equals(s)) {
            return "RPT-02";
        } else if ("按月等额本息".equals(s)) {
            return "RPT-01";
        } else if ("按月分期付息到期还本".equals(s)) {
            return "RPT-04";
        } else if ("经营".equals(s)) {
            return "1120248";
        } else if ("消费".equals(s)) {
            return "1110186";
        } else {
            return "";
        }
    }

    /** 提交小额抵押贷信息到服务器 */
    public void upDateSmallLoan() {
        // Shows a progress dialog, then builds the request body from the current form. Hidden
        // spouse fields are still read and sent with whatever text they hold.
        SxUtils.showMyProgressDialog(mActivity, "正在加载", true);
        JSONObject jsonReqHead_Data = new JSONObject();
        try {
            jsonReqHead_Data.put("memberno", SXAppClient.MEMBERNO);
            jsonReqHead_Data.put("orderNo", SXAppClient.smallLoan_orderno); //订单号
            jsonReqHead_Data.put("marriagestatus", getTypeCode(seletHyState.getText().toString())); // 婚育状况
            jsonReqHead_Data.put("yearlimit", yearEdt.getText().toString()); // 贷款年限
            jsonReqHead_Data.put("repaytype", getTypeCode(seletReturnWay.getText().toString()));
            jsonReqHead_Data.put("loanuse", getTypeCode(seletUseState.getText().toString())); // 借款用途
            jsonReqHead_Data.put("income", meIncomeEdt.getText().toString());
            jsonReqHead_Data.put("workspace", meJobEdt.getText().toString());
            jsonReqHead_Data.put("metaincome", peiouIncomeEdt.getText().toString()); // 配偶收入
            jsonReqHead_Data.put("metaworspace", peiouJobEdt.getText().toString()); // 配偶工作
            jsonReqHead_Data.put("recommend", referrerEdt.getText().toString()); // 推荐人
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Wraps the body with the request header and service code. An empty result stops the
        // submission before any network call.
        String jsonStr = JsonData.SetJsonHeadReqMsg(mActivity, jsonReqHead_Data, ServiceCodeEnum.UODATESMALLLOANINF, 1);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // Posts the JSON to the main service URL, tagged with this activity, with 30-second
        // timeouts. On error the callback only dismisses the dialog and logs; no message is shown
        // to the user.
        OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(mActivity).content(jsonStr).addHeader("Accept", "application/json")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L).execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SxUtils.DialogDismiss(mActivity);
                        Logs.i("my", "本地申请提交小额抵押贷信息请求失败:" + e.toString());
                    }

                    public void handleResponse(String response, int i) {
                        SxUtils.DialogDismiss(mActivity);
                        try {
                            // The reply is decrypted first. The decrypted value "888888" is
                            // handled as a login timeout and shows a prompt instead of being
                            // parsed.
                            String strData = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
                            Logs.i("my", "本地申请提交小额抵押贷信息请求成功:" + strData);
                            if ("888888".equals(strData)) {
                                SxUtils.ToastshowDialogView(mActivity, "温馨提示", "登录超时", "111");
                                return;
                            }
                            // The result code is read from applyOrderRespMsg.msgrsp. A missing key
                            // throws and ends up in the catch, which only logs.
                            JSONObject jsonData = new JSONObject(strData);
                            JSONObject jsonBody = jsonData.getJSONObject("applyOrderRespMsg");
                            JSONObject jsonMsg = jsonBody.getJSONObject("msgrsp");
                            String result = jsonMsg.getString("retcode");
                            // On success this activity stays open under the agreement page; it
                            // closes only when actionBus receives its name.
                            if (result.equals("0000")) {
                                Intent intent = new Intent(mActivity, SmallLoanAgreemeetActivity.class);
                                startActivity(intent);
                            } else {
                                String desc = jsonMsg.getString("retshow");
                                SxUtils.ToastshowDialogView(mActivity, "温馨提示", desc + "", "111");
                            }
                        } catch (Exception e) {
                            Logs.i("my", "本地申请提交小额抵押贷信息成功报文解密失败");
                        }
                    }
                });
    }

    /** 当前页面的销毁 */
    @Subscriber
    private void actionBus(String s) {
        // Simple EventBus delivers every posted String to this subscriber, so the value is
        // compared. Only the exact string "SmallLoanOneActivity" closes the page; any other string
        // is ignored.
        if ("SmallLoanOneActivity".equals(s)) {
            Logs.i("my", "SmallLoanOneActivity页面销毁");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets this shared counter each time the page returns to the foreground.
        SXAppClient.marriFlagcount = 0;
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so the event bus stops delivering
        // to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
