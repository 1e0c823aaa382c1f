/*
 * Lets a user prove ownership of a house by one of three lookups chosen in the spinner: owner name
 * plus ID number, mobile number plus an SMS code, or ID number alone. Picking a mode shows only
 * that mode's input rows. The next button checks those inputs and posts them with a numeric type
 * to the house-authorization endpoint. The SMS code needs an earlier step: a valid mobile opens an
 * image-captcha dialog, and its answer requests the SMS, after which the code button is locked for
 * a 60-second countdown. A successful lookup opens the house list with the returned houses as
 * JSON, and result code 3 opens the match-failure screen.
 */
package com.rensafen.o2o.ui.module.my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.countdown.Countdown;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.AuthHouseBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.ApiUrls;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

/**
 * 房屋认证
 */
public class V1MyHouseAuthorizedActivity extends BaseActivity {

    /**
     * Spinner labels; their order fixes the positions tested in onItemSelected and onClick, so
     * reordering them changes which rows show and which request type is sent.
     */
    private String[] mArrType = new String[]{"按身份证号和姓名", "按手机号", "按身份证"};
    @BindView(R.id.spinner)
    protected Spinner mSpinner;

    @BindView(R.id.item1_edit1)
    protected EditText mEtItem1Edit1;
    @BindView(R.id.item1_edit2)
    protected EditText mEtItem1Edit2;
    @BindView(R.id.item2_edit1)
    protected EditText mEtItem2Edit1;
    @BindView(R.id.item2_edit2)
    protected EditText mEtItem2Edit2;
    /**
     * Also restyled by setCodeBtn and used as the countdown display while an SMS code is pending.
     */
    @BindView(R.id.get_verify_code)
    protected Button mBtnGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the spinner and the input rows in
        // it.
        setContentView(R.layout.activity_v1_my_house_authorized);
        setMidTitle("房屋认证");

        initView();
    }

    private void initView() {
        // The same item layout serves both the closed spinner and its drop-down rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrType);
        //设置样式
        adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 (mobile mode) shows the phone and SMS code rows and hides name and
                // ID. Position 2 shows only the ID row. Any other position, including the initial
                // 0, shows name and ID. The divider is hidden only in position 2.
                if (position == 1) {
                    findViewById(R.id.item1_name).setVisibility(View.GONE);
                    findViewById(R.id.item1_id).setVisibility(View.GONE);
                    findViewById(R.id.item2_phone).setVisibility(View.VISIBLE);
                    findViewById(R.id.item2_verify_code).setVisibility(View.VISIBLE);
                    findViewById(R.id.item1_divider).setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    findViewById(R.id.item1_name).setVisibility(View.GONE);
                    findViewById(R.id.item1_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.item2_phone).setVisibility(View.GONE);
                    findViewById(R.id.item2_verify_code).setVisibility(View.GONE);
                    findViewById(R.id.item1_divider).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.item1_name).setVisibility(View.VISIBLE);
                    findViewById(R.id.item1_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.item2_phone).setVisibility(View.GONE);
                    findViewById(R.id.item2_verify_code).setVisibility(View.GONE);
                    findViewById(R.id.item1_divider).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * One handler serves three buttons and dispatches by view id.
     */
    @OnClick({R.id.go_next, R.id.scan_qrcode, R.id.get_verify_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_next:
                // Spinner position maps to request type: 0 sends type 3 (name and ID), 1 sends
                // type 1 (mobile and SMS code), and 2 sends type 2 (ID only).
                if (mSpinner.getSelectedItemPosition() == 0) {
                    String ownerName = mEtItem1Edit1.getText().toString();
                    String ownerIdCard = mEtItem1Edit2.getText().toString();
                    if (!checkInput(ownerName, ownerIdCard)) return;
                    goNext(ownerName, ownerIdCard, 3);
                } else if (mSpinner.getSelectedItemPosition() == 1) {
                    String mobile = mEtItem2Edit1.getText().toString();
                    String phone = mEtItem2Edit2.getText().toString();
                    if (!checkMobileInput(mobile, phone)) return;
                    goNext(mobile, phone, 1);
                } else if (mSpinner.getSelectedItemPosition() == 2) {
                    // ID-only mode reads the ID field shared with mode 0. The empty first argument
                    // is not used by goNext for type 2.
                    String ownerName = mEtItem1Edit2.getText().toString();
                    if (!checkInput(ownerName)) return;
                    goNext("", ownerName, 2);
                }
                break;
            case R.id.scan_qrcode:
                // The scanner starts only after the camera permission is granted; a denial only
                // shows a toast.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA).subscribe((Boolean granted) -> {
                    if (!granted) {
                        ToastUtils.show(getContext(), "没有相机权限,无法启动扫描");
                    } else {
                        startActivity(ScanQrCodeActivity.class);
                    }
                });
                break;
            case R.id.get_verify_code:
                String mobile2 = mEtItem2Edit1.getText().toString().trim();
                // Only a trimmed string of 11 characters that starts with 1 opens the captcha
                // dialog; otherwise the user is asked to check the number.
                if (RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", mobile2)) {
                    showImageCode(mobile2);
                } else {
                    ToastUtils.show(this, "请检查输入手机号码");
                }
                break;
        }
    }

    /**
     * Shows a cancelable dialog with an image captcha for the given mobile. The answer typed here
     * is what getVerifyCode sends along with that mobile.
     */
    private void showImageCode(String mobile) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_image_code, null);
        EditText editText = (EditText) view.findViewById(R.id.input_img_code);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_code);
        // The captcha URL is the base URL plus the captcha path, with the mobile substituted for
        // the {mobile} placeholder.
        final String finalUrl = (AppConstants.WEB_BASE_URL + ApiUrls.captchaPath).replace("{mobile}", mobile);
        // Both the memory and the network cache are bypassed, so every load, including the
        // tap-to-refresh below, fetches a new image instead of reusing the old one.
        Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);

        imageView.setOnClickListener(v -> {
            Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
        });

        // The trimmed answer is passed on, and the server's reply decides whether an SMS is sent.
        dialog.setView(view).setPositiveButton("提交", (d, i) -> {
            String verifyCode = editText.getText().toString().trim();
            getVerifyCode(mobile, verifyCode);
        }).show();
    }

    /**
     * 获取验证码
     *
     * @param mobile     手机号
     * @param verifyCode 图片验证码
     */
    private void getVerifyCode(String mobile, String verifyCode) {
        // The progress dialog is hidden in both onResponse and onError, so each request ends with
        // it closed.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);

        // Network work runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        ApiFactory.getPrimaryApi().getSmsVerifyCode(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        hideDialog();
                        // Code 0 means the SMS was sent: the button is disabled and a 60-second
                        // countdown starts. Any other code shows the server message and leaves the
                        // button usable.
                        if (response.getCode() == 0) {
                            setCodeBtn(false, "请稍候.");
                            //验证码倒计时60秒
                            Countdown.startCountdown(60).subscribe(new rx.Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {
                                    // When the countdown completes, the button is enabled again
                                    // and relabelled for a new request.
                                    setCodeBtn(true, "获取验证码");
                                }

                                @Override
                                public void onNext(Integer aLong) {
                                    // Each emitted value is shown as the seconds left, while focus
                                    // and the soft keyboard stay on the SMS code field.
                                    mBtnGetCode.setText(String.format("%s秒后重新获取", aLong));
                                    mEtItem2Edit2.requestFocus();
                                    KeyboardUtils.showSoftInput(mEtItem2Edit2, getContext());
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                        } else {
                            ToastUtils.show(getContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        // Errors show a generic request-failed toast; errorMsg itself is not
                        // displayed.
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    /**
     * Enabled uses the red border and the main app colour, disabled uses the gray border and gray
     * text. In both cases the label is replaced with text.
     */
    private void setCodeBtn(boolean isEnable, String text) {
        if (isEnable) {
            mBtnGetCode.setBackgroundResource(R.drawable.shape_border_red);
            mBtnGetCode.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
        } else {
            mBtnGetCode.setBackgroundResource(R.drawable.shape_border_gray);
            mBtnGetCode.setTextColor(ResourceUtils.getColor(R.color.gray));
        }
        mBtnGetCode.setEnabled(isEnable);
        mBtnGetCode.setText(text);
    }

    /**
     * Returns false at the first empty field after a toast naming it. Only emptiness is checked,
     * not format.
     */
    private boolean checkInput(String ownerName, String ownerIdCard) {
        if (ownerName.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主姓名");
            return false;
        } else if (ownerIdCard.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主身份证号");
            return false;
        }
        return true;
    }

    /**
     * Single-field variant used by the ID-only mode.
     */
    private boolean checkInput(String ownerIdCard) {
        if (ownerIdCard.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主身份证号");
            return false;
        }
        return true;
    }

    /**
     * The second argument is the SMS code taken from the second mobile-mode field.
     */
    private boolean checkMobileInput(String mobile, String phoneCode) {
        if (mobile.isEmpty()) {
            ToastUtils.show(getContext(), "请输入手机号码");
            return false;
        } else if (phoneCode.isEmpty()) {
            ToastUtils.show(getContext(), "请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * The two strings are reused per type. Type 1 sends them as mobile and code, type 2 sends only
     * code as idcard, and type 3 sends phoneNum as name and code as idcard. The type itself goes
     * out as a decimal string, for example "3".
     */
    private void goNext(String phoneNum, String code, int type) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("type", "" + type);
        if (type == 1) {
            params.put("mobile", phoneNum);
            params.put("code", code);
        } else if (type == 2) {
            params.put("idcard", code);
        } else if (type == 3) {
            params.put("name", phoneNum);
            params.put("idcard", code);
        }

        ApiFactory.getPrimaryApi().getAuthHouseList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new HttpSubscriber<HttpResult<AuthHouseBean>>() {
                    @Override
                    public void onResponse(HttpResult<AuthHouseBean> response) {
                        hideDialog();
                        // Code 0 serializes the returned houses with Gson into the result_data
                        // extra for MyHouseListActivity. Code 3 opens the match-failure screen,
                        // and other codes toast the server message.
                        if (response.getCode() == 0) {
                            //认证成功跳转到房屋列表
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseListActivity.class);
                            intent.putExtra("result_data", new Gson().toJson(response.getData().houses));
                            startActivity(intent);
                        } else if (response.getCode() == 3) {
                            startActivity(MyHouseMatchFailActivity.class);
                        } else {
                            ToastUtils.show(getContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }
}
