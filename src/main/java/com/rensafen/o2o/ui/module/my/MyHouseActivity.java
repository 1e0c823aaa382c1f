/*
 * Asks the server for the user's house certification status as soon as the screen opens, showing a
 * dialog while the request runs. The result code picks which fragment is added to contentFrame:
 * certified, not certified, or certification in progress. Any other code, and any network error,
 * shows a toast and closes the screen. The menu offers an error-report item that opens the
 * correction screen.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

public class MyHouseActivity extends BaseActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        setMidTitle("房屋信息");

        //判断房屋是否认证
        Map<String, String> params = CommonParams.buildCommonParams();
        // Only the common params are sent; the status is found from them alone.
        loadData(params);

    }

    private void loadData(Map<String, String> params) {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        showDialog();
        ApiFactory.getPrimaryApi().checkUserAuth(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        // Code 0 passes the returned JSON object, as a string, to the certified
                        // fragment. Code 1 shows the not-certified fragment and code 2 the
                        // in-progress fragment.
                        if (result.getCode() == 0) {

                            //已认证
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseCertifiedFragment.newInstance(result.getData().toString()), R.id.contentFrame);
                        } else if (result.getCode() == 1) {
                            //未认证--首页
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseUnauthorizedFragment.newInstance(), R.id.contentFrame);
                        }else if (result.getCode() == 2) {
                            //未认证--认证中
                            ActivityStack.addFragment(getSupportFragmentManager(), MyHouseAuthorizedOngoingFragment.newInstance(), R.id.contentFrame);
                        } else {
                            // Any code other than 0, 1 or 2 closes the screen and shows the
                            // server's message.
                            MyHouseActivity.this.finish();
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                        LogUtils2.logDebug(result);
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                        MyHouseActivity.this.finish();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_my_house, menu);
        MenuItem item = menu.findItem(R.id.menu_correct);
        SpannableString ss = new SpannableString("我要报错");
        // The colour span covers the whole title, from 0 to its length.
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_black_3)), 0, ss.length(), 0);
        item.setTitle(ss);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen. The method returns true for every item, so the superclass never
        // handles menu items.
        if (android.R.id.home == id) {
            getActivity().finish();
        }
        if (item.getItemId() == R.id.menu_correct) {
            startActivity(MyHouseCorrectActivity.class);
        }
        return true;
    }
}
