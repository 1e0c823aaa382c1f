/*
 * Lets the user change their nickname. The field starts with the cached user's nick, and the OK
 * button trims the input, checks it and hands it to loadData with the common request parameters.
 * Only a server answer with code 0 writes the new nick into the cached user, saves it and closes
 * the screen. Any other answer shows the server message and leaves the screen open.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

/**
 * 修改昵称
 */
public class NickAlterActivity extends BaseActivity {
    EditText et_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_alter);
        setMidTitle("修改昵称");
        et_nick = (EditText) findViewById(R.id.et_nick);
        et_nick.setText(UserAccount.getUserInfo().getUser().getNick());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a nick of only spaces counts as empty and shows
                // the prompt instead of being posted.
                String nick = et_nick.getText().toString().trim();
                if (nick.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请输入昵称");
                    return;
                }
                Map<String, String> params = CommonParams.buildCommonParams();
                params.put("nick", nick);
                loadData(params, nick);
            }
        });
    }

    /**
     * The nick is passed in separately and kept final so the callback can store exactly the value
     * that was sent.
     */
    private void loadData(Map<String, String> params, final String nick) {
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().postNick(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        // The server message is shown for every answer, both success and failure
                        // codes.
                        ToastUtils.showToast(getContext(), result.getMsg());
                        if (result.getCode() == 0) {
                            // The local copy changes only after the server accepts the nick;
                            // saveUserInfo then persists it so other screens reading UserAccount
                            // see the new value.
                            UserAccount.getUserInfo().getUser().setNick(nick);
                            UserAccount.saveUserInfo();
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A request or parse failure closes the dialog and shows the generic
                        // failure text; the typed nick stays so the user can retry.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
}
