/*
 * Runs the first step of password recovery: the user enters a mobile number, gets an SMS code
 * through an image captcha dialog, and submits the code for checking. Get-code validates the
 * number and shows the captcha. Its submit calls getCode, which animates the button, sends the
 * request and starts a resend countdown when it succeeds. Next runs check and then loadData, which
 * on success passes the server's token and the number to SetPasswordActivity. The subscription
 * field holds the dot ticker that getCode starts and its response stops.
 */
package com.rensafen.o2o.ui.module.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.countdown.Countdown;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.ApiUrls;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {

  @BindView(R.id.et_mobile) EditText et_mobile;
  @BindView(R.id.et_code) EditText et_code;
  @BindView(R.id.btn_getCode) Button btn_getCode;
  /**
   * Dot ticker for the get-code button. It is also passed to addSubscription at the end of
   * getCode.
   */
  private Subscription subscription;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_retrieve_password2);
    setMidTitle("");
    setToolBarBackground(ResourceUtils.getColor(R.color.background));
  }

  @OnClick({ R.id.btn_next, R.id.btn_getCode }) public void onClick(View view) {
    String mobile = et_mobile.getText().toString().trim();
    switch (view.getId()) {
      case R.id.btn_next:
        String code = et_code.getText().toString().trim();
        // Only the number and code are checked here; the new password is collected on the next
        // screen.
        if (check(mobile, code)) {
          Map<String, String> map = CommonParams.buildCommonParams();
          map.put("mobile", mobile);
          map.put("code", code);
          loadData(map);
        }
        break;
      case R.id.btn_getCode:
        if (checkMobile(mobile)) {
          showImageCode(mobile);
        }
        break;
      case R.id.btn_login:
        startActivity(LoginActivity.class);
        break;
    }
  }

  private boolean checkMobile(String mobile) {
    if (mobile.isEmpty()) {
      ToastUtils.show(getContext(), "请输入手机号");
      return false;
    }
    if (!PhoneUtils.isMobile(mobile)) {
      ToastUtils.show(getContext(), "手机号码格式错误");
      return false;
    }
    return true;
  }

  /**
   * Stops at the first failing rule, number first, so an empty number with an empty code produces
   * only the number toast.
   */
  private boolean check(String mobile, String code) {
    if (!checkMobile(mobile)) {
      return false;
    }
    if (code.isEmpty()) {
      ToastUtils.show(getContext(), "请输入验证码");
      return false;
    }
    return true;
  }

  /**
   * Switches the button between the red enabled look and the gray disabled one, and sets its label
   * in both cases.
   */
  private void setCodeBtn(boolean enable, String str) {
    if (enable) {
      btn_getCode.setBackgroundResource(R.drawable.shape_border_red);
      btn_getCode.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
    } else {
      btn_getCode.setBackgroundResource(R.drawable.shape_border_gray);
      btn_getCode.setTextColor(ResourceUtils.getColor(R.color.gray));
    }
    btn_getCode.setEnabled(enable);
    btn_getCode.setText(str);
  }

  private void showImageCode(String mobile) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(true);
    View view = LayoutInflater.from(this).inflate(R.layout.layout_image_code, null);
    EditText et_img_code = (EditText) view.findViewById(R.id.input_img_code);
    ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
    // The {mobile} placeholder in the captcha path is replaced with the number. Both Picasso
    // caches are skipped, so the first load and each tap on the image fetch a fresh captcha.
    final String finalUrl =
        (AppConstants.WEB_BASE_URL + ApiUrls.captchaPath).replace("{mobile}", mobile);
    Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(img_code);
    img_code.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(img_code);
      }
    });
    builder.setView(view).setPositiveButton("提交", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        String imageCode = et_img_code.getText().toString().trim();
        // The trimmed entry is sent even if it is empty.
        getCode(mobile, imageCode);
      }
    }).show();

  }

  private void getCode(final String mobile, final String imageCode) {
    // Disabling the button blocks repeat taps. The exact one-dot label is what the ticker's first
    // case matches.
    setCodeBtn(false, "请稍候.");
    // An earlier ticker is stopped so only one advances the label.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = Observable.interval(1L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override public void call(Long aLong) {
            String btnStr = btn_getCode.getText().toString();
            // Cycles one, two, three dots and back each second. Other labels match no case and
            // stay as they are.
            switch (btnStr) {
              case "请稍候.":
                btn_getCode.setText("请稍候..");
                break;
              case "请稍候..":
                btn_getCode.setText("请稍候...");
                break;
              case "请稍候...":
                btn_getCode.setText("请稍候.");
                break;
            }
          }
        });

    Map<String, String> map = CommonParams.buildCommonParams();
    map.put("mobile", mobile);
    map.put("verifyCode", imageCode);
    // The request's subscription is registered with addSubscription, as the ticker is below.
    addSubscription(ApiFactory.getPrimaryApi()
        .getRetrievePasswordCode(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<JsonObject>())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override public void onResponse(HttpResult<JsonObject> result) {
            // The ticker stops on any server answer, before the countdown or the restored label
            // takes over.
            subscription.unsubscribe();
            if (result.getCode() == 0) {
              ToastUtils.showMessage(getContext(), result.getMsg());
              // On code 0 the button stays disabled while the countdown writes the remaining
              // seconds, and onCompleted restores it.
              addSubscription(Countdown.startCountdown(60).subscribe(new Subscriber<Integer>() {
                @Override public void onCompleted() {
                  setCodeBtn(true, "获取验证码");
                }

                @Override public void onError(Throwable e) {

                }

                @Override public void onNext(Integer second) {
                  btn_getCode.setText(String.format("%s秒后重新获取", second));
                }
              }));
            } else {
              ToastUtils.showMessage(getContext(), result.getMsg());
              setCodeBtn(true, "获取验证码");
            }
          }

          // A network failure resets the button to the retry label and shows the generic failure
          // toast.
          @Override public void onError(String errMsg) {
            setCodeBtn(true, "重新获取");
            ToastUtils.show(getContext(), R.string.toast_request_failed);
          }
        }));
    // The ticker is passed to addSubscription only after the request has been started.
    addSubscription(subscription);
  }

  private void loadData(Map<String, String> map) {
    showDialog();
    ApiFactory.getPrimaryApi()
        .checkRetrievePasswordCode(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<JsonObject>())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          // On code 0 the data must hold a token string. The token and the number, read again from
          // the field, go to SetPasswordActivity. A nonzero code only hides the dialog.
          @Override public void onResponse(HttpResult<JsonObject> result) {
            hideDialog();
            if (result.getCode() == 0) {
              Intent intent = new Intent();
              intent.setClass(getContext(), SetPasswordActivity.class);
              intent.putExtra("token", result.getData().get("token").getAsString());
              intent.putExtra("mobile", et_mobile.getText().toString().trim());
              startActivity(intent);
            }
          }

          @Override public void onError(String errMsg) {
            hideDialog();
            ToastUtils.show(getContext(), R.string.toast_request_failed);
          }
        });
  }
}
