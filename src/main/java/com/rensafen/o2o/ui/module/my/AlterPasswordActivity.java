/*
 * Change-password screen: on the OK button the three trimmed fields are validated, then the old
 * and new passwords are posted with the common parameters as oldPwd and pwd. The server's message
 * is always toasted, and the screen closes only when the result code is 0. A request failure keeps
 * the screen open and shows a generic failure toast instead.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * 修改密码
 */
public class AlterPasswordActivity extends BaseActivity {
    /**
     * Assigned in onCreate before the click listener is set, and read only by that listener.
     */
    EditText et_old_password;
    EditText et_password;
    EditText et_password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        setMidTitle("修改密码");
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = et_old_password.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // The confirmation field is compared only inside check and is never sent to the
                // server.
                if (check(oldPassword, password, et_password2.getText().toString().trim())) {
                    Map<String, String> params = CommonParams.buildCommonParams();
                    params.put("oldPwd", oldPassword);
                    params.put("pwd", password);
                    loadData(params);
                }
            }
        });
    }

    /**
     * Rules are tried in order, and the first failure shows its toast: any empty field, then a
     * mismatch between the new password and its confirmation, then a new password shorter than six
     * characters. Only the new password's length is checked. For example, "abc12" typed twice
     * passes the first two rules and fails the third, while a five-character old password is
     * accepted.
     */
    private boolean check(String oldPassword, String password, String password2) {
        if (oldPassword.isEmpty() || password.isEmpty() || password2.isEmpty()) {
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
        addSubscription(ApiFactory.getPrimaryApi().postPutpwd(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        ToastUtils.showMessage(getContext(), result.getMsg());
                        // The message is toasted before the code check, so server-side rejections
                        // are shown as well as successes.
                        if (result.getCode() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showMessageRes(getContext(), R.string.toast_request_failed);
                    }
                }));
    }
}
