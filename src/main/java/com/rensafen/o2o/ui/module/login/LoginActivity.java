/*
 * Login screen: the mobile and password fields are validated, then posted with the common request
 * parameters to the primary API's login call. On result code 0 the returned user info is stored
 * and cached, push tags are bound and the function state is fetched into
 * AppConstants.functionState. After that, the ZghlMClient login runs only when CLOSE_XIAOWO is
 * false. Any other code toasts the server's message. The register and forgot-password links just
 * open their screens, and all three clicks reach the single onClick through
 * LoginActivity_ViewBinding.
 */
package com.rensafen.o2o.ui.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

  /**
   * Filled by LoginActivity_ViewBinding, so these are null before binding and after unbind;
   * onClick reads both of them.
   */
  @BindView(R.id.et_mobile) EditText et_mobile;
  @BindView(R.id.et_password) EditText et_password;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login2);
    setMidTitle("");
    setToolBarBackground(ResourceUtils.getColor(R.color.background));
  }

  @OnClick({ R.id.btn_login, R.id.tv_register, R.id.tv_forget_password }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_login:
        String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Nothing is sent unless check passes, and the trimmed values are the ones validated and
        // posted.
        if (check(mobile, password)) {
          Map<String, String> map = CommonParams.buildCommonParams();
          map.put("mobile", mobile);
          map.put("password", password);
          login(map);
        }
        break;
      case R.id.tv_register:
        startActivity(RegisterActivity.class);
        break;
      case R.id.tv_forget_password:
        startActivity(RetrievePasswordActivity.class);
        break;
    }
  }

  /**
   * Stops at the first failing rule and shows only that toast: an empty mobile, then a mobile
   * PhoneUtils rejects, then an empty password. The password's length and content are not checked
   * here.
   */
  private boolean check(String mobile, String password) {
    if (mobile.isEmpty()) {
      ToastUtils.show(getContext(), "请输入手机号");
      return false;
    }
    if (!PhoneUtils.isMobile(mobile)) {
      ToastUtils.show(getContext(), "手机号码格式错误");
      return false;
    }
    if (password.isEmpty()) {
      ToastUtils.show(getContext(), "请输入密码");
      return false;
    }
    return true;
  }

  private void login(Map<String, String> map) {
    showDialog();
    Subscription subscription = ApiFactory.getPrimaryApi()
        .login(map)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<UserInfo>())
        .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
          @Override public void onResponse(HttpResult<UserInfo> result) {
            hideDialog();
            // Only code 0 counts as success. The user info must be set before loginXiaowo runs,
            // because loginXiaowo reads the mobile from UserAccount.
            if (result.getCode() == 0) {
              UserAccount.setUserInfo(result.getData());
              UserAccount.saveUserInfo();// 缓存用户信息
              PushAndRingtoneUtil.bindPushTags();
              //登录后检测功能状态, 开放时登录小蜗光子锁
              FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
                // Both callbacks assign functionState before loginXiaowo, which reads CLOSE_XIAOWO
                // from it.
                @Override public void success(FunctionStateBean bean) {
                  AppConstants.functionState = bean;
                  loginXiaowo();
                }

                // On failure a freshly constructed FunctionStateBean is used, so its default field
                // values decide whether the ZghlMClient login happens.
                @Override public void fail(String msg) {
                  AppConstants.functionState = new FunctionStateBean();
                  loginXiaowo();
                }
              });
              // Runs right after the function-state check is started, not when it answers, so the
              // screen closes while that request may still be pending.
              getActivity().finish();
            } else {
              ToastUtils.show(getContext(), result.getMsg());
            }
          }

          // Request or parsing failures end here. The dialog opened in login is hidden on both
          // paths.
          @Override public void onError(String errMsg) {
            hideDialog();
            ToastUtils.show(getContext(), R.string.toast_request_failed);
          }
        });
    addSubscription(subscription);
  }

  private void loginXiaowo() {
    if (!AppConstants.functionState.CLOSE_XIAOWO) {
      ZghlMClient.getInstance().login(UserAccount.getUserInfo().getUser().getMobile(), new ZghlStateListener() {
        @Override public void onSuccess(int code, String message) {
        }

        @Override public void onError(int code, String message) {
        }
      });
    }
  }
}
