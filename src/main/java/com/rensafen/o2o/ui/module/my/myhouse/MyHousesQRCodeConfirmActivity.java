/*
 * Verifies a scanned house QR token: onCreate sends the data extra as qrToken to verifyQrCode, and
 * the reply decides what fills the content container. Code 0 adds MyHouseScanCodeFinish1Fragment
 * with the reply data as a JSON string. Code 3 opens the main screen and then MyHousesNewActivity,
 * and closes this one. Any other code retitles the screen and adds MyHouseScanCodeFinish2Fragment,
 * while a failed request shows a generic toast and closes.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.MyHouseScanCodeFinish1Fragment;
import com.rensafen.o2o.ui.module.my.MyHouseScanCodeFinish2Fragment;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyHousesQRCodeConfirmActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setMidTitle("认证中");

        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("qrToken", getIntent().getStringExtra("data"));
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        showDialog();
        ApiFactory.getPrimaryApi()
                .verifyQrCode(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        if (response.getCode() == 0) {
                            // The fragment receives the whole reply data object through
                            // toString(), so it gets JSON text rather than an object.
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseScanCodeFinish1Fragment.newInstance(response.getData().toString()), R.id.content);
                        } else if (response.getCode() == 3) {
                            startActivity(MainActivity.class); //先打开主页面
                            startActivity(MyHousesNewActivity.class); //在打开添加房屋界面
                            finish();
                        } else {
                            setMidTitle("认证失败");
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseScanCodeFinish2Fragment.newInstance(), R.id.content);
                        }
                        // Runs after every branch, so the action bar is hidden whichever result
                        // came back.
                        if (getSupportActionBar() != null)
                            getSupportActionBar().hide();
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                });
    }

    /**
     * Because super is not called, the back key does nothing while verification runs or while its
     * result is shown.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
