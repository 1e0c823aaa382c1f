/*
 * Drives the registration screen: the user enters a mobile number, gets an SMS code through an
 * image captcha dialog, types a password twice and submits. Tapping get-code validates the number.
 * showImageCode then shows the captcha, and its submit calls getCode, which animates the button,
 * posts the request and on success starts a resend countdown. Tapping register runs check, and if
 * every rule passes, loadData posts the form, stores the returned user and closes the screen. The
 * subscription field holds the dot ticker that getCode starts and its response callbacks stop.
 */
package com.rensafen.o2o.ui.module.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.ApiUrls;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.WebViewActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {

  @BindView(R.id.et_mobile) EditText et_mobile;
  @BindView(R.id.et_code) EditText et_code;
  @BindView(R.id.et_password) EditText et_password;
  @BindView(R.id.et_password2) EditText et_password2;
  @BindView(R.id.btn_getCode) Button btn_getCode;
  @BindView(R.id.btn_register) Button btn_register;
  @BindView(R.id.cb_agreement) CheckBox cb_agreement;
  @BindView(R.id.tv_agreement) TextView tv_agreement;
  /**
   * Dot animation ticker started by getCode. It is replaced on each new request and stopped once
   * the code request answers or fails.
   */
  private Subscription subscription;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register2);
    setMidTitle("");
    setToolBarBackground(ResourceUtils.getColor(R.color.background));
    initEvent();
  }

  /**
   * Register can only be pressed while the agreement box is checked. Tapping the agreement text
   * opens it in WebViewActivity without a login token.
   */
  private void initEvent() {
    cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        btn_register.setEnabled(isChecked);
      }
    });
    tv_agreement.setText(Html.fromHtml("我同意<font color='#2A91BD'>《使用条款和服务隐私》</font>"));
    tv_agreement.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("need_token", false);
        intent.putExtra("browser_title", "使用条款和服务隐私");
        intent.putExtra("browser_url", "http://image.service-host.example/html/h5/service.html");
        startActivity(intent);
      }
    });
  }

  @OnClick({ R.id.btn_register, R.id.btn_getCode, R.id.btn_login}) public void onClick(View view) {
    String mobile = et_mobile.getText().toString().trim();
    switch (view.getId()) {
      case R.id.btn_register:
        String code = et_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String password2 = et_password2.getText().toString().trim();
        // Fields are trimmed before checks and sending, so a password typed as ' abc123 ' is sent
        // as 'abc123' and meets the six-character rule.
        if (check(mobile, code, password, password2)) {
          Map<String, String> map = CommonParams.buildCommonParams();
          map.put("mobile", mobile);
          map.put("code", code);
          map.put("password", password);
          loadData(map);
        }
        break;
      case R.id.btn_getCode:
        if (checkInput(mobile)) {
          showImageCode(mobile);
        }
        break;
      case R.id.btn_login:
        startActivity(LoginActivity.class);
        break;
    }
  }

  /**
   * Returns false with a toast for an empty number or one that PhoneUtils.isMobile rejects. The
   * empty case is tested first, so only one toast shows.
   */
  private boolean checkInput(String mobile) {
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
   * Rules run in order and stop at the first failure, so each tap shows at most one toast: mobile,
   * code present, both passwords present, length at least 6, then equality. For example, '12345'
   * with a matching confirmation fails on length before equality is compared.
   */
  private boolean check(String mobile, String code, String password, String password2) {
    if (!checkInput(mobile)) {
      return false;
    }
    if (code.isEmpty()) {
      ToastUtils.show(getContext(), "请输入验证码");
      return false;
    }
    if (password.isEmpty() || password2.isEmpty()) {
      ToastUtils.show(getContext(), "请输入密码");
      return false;
    }
    if (password.length() < 6) {
      ToastUtils.show(getContext(), "密码长度不得少于6位");
      return false;
    }
    if (!password.equals(password2)) {
      ToastUtils.show(getContext(), "两次密码不相同");
      return false;
    }
    return true;
  }

  /**
   * Enabled gives the red border and main color, disabled gives gray. The label is set in both
   * cases, so callers always pass the text to show.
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
    // The captcha path carries a {mobile} placeholder that is replaced with the number, so the
    // image is requested for that number.
    final String finalUrl =
        (AppConstants.WEB_BASE_URL + ApiUrls.captchaPath).replace("{mobile}", mobile);
    // Both caches are skipped, so this load and every reload on tapping the image fetch a new
    // captcha instead of reusing the last bitmap.
    Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(img_code);
    img_code.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Picasso.get().load(finalUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(img_code);
      }
    });
    builder.setView(view).setPositiveButton("提交", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        String imageCode = et_img_code.getText().toString().trim();
        // The trimmed captcha text is passed as is. An empty entry is not checked here and is sent
        // to the server.
        getCode(mobile, imageCode);
      }
    }).show();
  }

  private void getCode(final String mobile, final String imageCode) {
    // The button is disabled first so it can't be tapped again while the request runs. The label
    // must be exactly the one-dot text for the ticker below to match it.
    setCodeBtn(false, "请稍候.");
    // Any earlier ticker is stopped so two tickers never advance the same label.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = Observable.interval(1L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override public void call(Long aLong) {
            // unbind in the binding class sets this field to null, so a tick that arrives after
            // that returns without touching the view.
            if(btn_getCode == null){
              return;
            }
            String btnStr = btn_getCode.getText().toString();
            // Each second the label cycles one dot, two dots, three dots, then back to one. Any
            // other text, such as the countdown label, matches no case and is left alone.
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
    ApiFactory.getPrimaryApi()
        .getRegisterCode(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<JsonObject>())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override public void onResponse(HttpResult<JsonObject> result) {
            // The ticker is stopped on every answer so it doesn't keep running alongside the
            // countdown or the restored label.
            subscription.unsubscribe();
            if (result.getCode() == 0) {
              ToastUtils.showMessage(getContext(), result.getMsg());
              // Code 0 means the SMS was sent: the button stays disabled while the countdown
              // rewrites its label with the remaining seconds, then onCompleted re-enables it.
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
              // Any nonzero code shows the server message and restores the button so the user can
              // try again.
              ToastUtils.showMessage(getContext(), result.getMsg());
              setCodeBtn(true, "获取验证码");
            }
          }

          // On a network failure the dot ticker is stopped before the button text is replaced.
          @Override public void onError(String errMsg) {
            subscription.unsubscribe();
            setCodeBtn(true, "重新获取");
            ToastUtils.show(getContext(), R.string.toast_request_failed);
          }
        });
  }

  /**
   * The progress dialog is hidden on both paths. The server message is shown on every response,
   * but only code 0 stores the returned user and closes this screen.
   */
  private void loadData(Map<String, String> map) {
    showDialog();
    ApiFactory.getPrimaryApi()
        .register(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<UserInfo>())
        .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
          @Override public void onResponse(HttpResult<UserInfo> result) {
            hideDialog();
            ToastUtils.show(getContext(), result.getMsg());
            if (result.getCode() == 0) {
              UserAccount.setUserInfo(result.getData());
              UserAccount.saveUserInfo();// 缓存用户信息

              getActivity().finish();
            }
          }

          @Override public void onError(String errMsg) {
            hideDialog();
            ToastUtils.show(getContext(), R.string.toast_request_failed);
          }
        });
  }
}
