/*
 * Verifies a scanned house QR token with the server and shows the outcome. onCreate sends the
 * token, and loadData shows a progress dialog, runs the request on the io scheduler and handles
 * the reply on the main thread. Code 0 shows the success fragment with the returned JSON as a
 * string. Code 3 opens other screens, and any other code shows the failure fragment. A request
 * error shows a toast and closes the screen.
 */
package com.rensafen.o2o.ui.module.my;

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

import java.util.Map;

public class MyHouseScanCodeFinishActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_content);
        setMidTitle("认证中");

        Map<String, String> params = CommonParams.buildCommonParams();
        // The token arrives in the "data" extra and is sent as "qrToken" along with the common
        // parameters.
        params.put("qrToken", getIntent().getStringExtra("data"));
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        showDialog();

        ApiFactory.getPrimaryApi().verifyQrToken(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Both fragment branches place their fragment into R.id.content. The
                        // failure branch also changes the title first.
                        if (result.getCode() == 0) {
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseScanCodeFinish1Fragment.newInstance(result.getData().toString()), R.id.content);
                        } else if (result.getCode() == 3) {
                            // Code 3 opens the main screen and then the house list, and closes
                            // this screen.
                            startActivity(MainActivity.class);
                            startActivity(MyHouseActivity.class);
                            finish();
                        } else {
                            MyHouseScanCodeFinishActivity.this.setMidTitle("认证失败");
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseScanCodeFinish2Fragment.newInstance(), R.id.content);
                        }
                        // The action bar is hidden after every reply, including code 3 just before
                        // finishing. The dialog is dismissed only after the branch has run.
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().hide();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        // Any request error closes this screen after the toast, so the user does
                        // not stay on the waiting title.
                        getActivity().finish();

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
