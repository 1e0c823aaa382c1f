/*
 * Lets a user choose a new password. onClick validates the two entries with check. If they pass,
 * loadData sends the password to the setPassword API, together with the token and mobile taken
 * from the launching Intent. The request runs on an IO thread while a progress dialog is shown.
 * The response is handled on the main thread, where the dialog is hidden and the server's message
 * is toasted.
 */
package com.rensafen.o2o.ui.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

/**
 * 设置新密码
 */
public class SetPasswordActivity extends BaseActivity {
  @BindView(R.id.et_password) EditText et_password;
  @BindView(R.id.et_password2) EditText et_password2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_set_password);
    setMidTitle("设置密码");
  }

  @OnClick(R.id.btn_ok) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_ok: {
        String password = et_password.getText().toString().trim();
        String password2 = et_password2.getText().toString().trim();
        // Both inputs are trimmed first, so " 12345 " counts as five characters and fails the
        // six-character minimum.
        if (check(password, password2)) {
          Map<String, String> params = CommonParams.buildCommonParams();
          // The caller must supply both extras when it starts this screen; a missing extra makes
          // getStringExtra return null, and that null goes into the request map.
          params.put("token", getIntent().getStringExtra("token"));
          params.put("mobile", getIntent().getStringExtra("mobile"));
          params.put("pwd", password);
          loadData(params);
        }
        break;
      }
    }
  }

  private boolean check(String password, String password2) {
    // Rules are checked in this order: emptiness, then match, then length, so only the first
    // failing rule is toasted. Length is tested on one entry only, because both entries are equal
    // by then.
    if (password.isEmpty() || password2.isEmpty()) {
      ToastUtils.showMessage(this, "请输入密码");
      return false;
    }
    if (!password.equals(password2)) {
      ToastUtils.showMessage(this, "两次密码不一至");
      return false;
    }
    if (password.length() < 6) {
      ToastUtils.showMessage(this, "密码不得少于6位");
      return false;
    }
    return true;
  }

  private void loadData(Map<String, String> params) {
    showDialog();
    addSubscription(ApiFactory.getPrimaryApi().setPassword(params)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<JsonObject>())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override public void onResponse(HttpResult<JsonObject> httpResult) {
            // Code 0 opens the login screen and any other code closes this screen; in both cases
            // the server's message is shown afterwards.
            if (httpResult.getCode() == 0) {
              startActivity(LoginActivity.class);
            } else {
              getActivity().finish();
            }
            hideDialog();
            ToastUtils.showMessage(getContext(), httpResult.getMsg());
          }

          @Override public void onError(String msg) {
            hideDialog();
            ToastUtils.showMessageRes(getContext(), R.string.toast_request_failed);
          }
        }));
  }
}
