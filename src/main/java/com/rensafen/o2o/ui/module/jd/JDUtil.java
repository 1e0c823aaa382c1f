/*
 * Opens the JD mall. goJD shows the activity's progress dialog and posts the common parameters to
 * the login endpoint. On the main thread it then either opens MallH5Activity at the returned url
 * or shows the error as a toast.
 */
package com.rensafen.o2o.ui.module.jd;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.home.MallH5Activity;

/**
 * 京东商城入口：user/loginJd 换取登录后的商城地址，再在 H5 页面中打开
 */
public class JDUtil {

    /**
     * Every path ends in hideDialog, so the dialog shown here is closed once the request
     * completes.
     */
    public static void goJD(final BaseActivity activity) {
        activity.showDialog();
        ApiFactory.getPrimaryApi().postLoginJd(CommonParams.buildCommonParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        activity.hideDialog();
                        // A url is taken only when the code is 0 and the data has a url field; any
                        // other response leaves it null.
                        String url = result.getCode() == 0 && result.getData() != null && result.getData().has("url")
                                ? result.getData().get("url").getAsString() : null;
                        if (TextUtils.isEmpty(url)) {
                            // A missing or empty url is handled like a network error, with the
                            // server message as the toast.
                            onError(result.getMsg());
                            return;
                        }
                        Intent intent = new Intent(activity, MallH5Activity.class);
                        // Title and url for the H5 page, with need_func_share set to false and
                        // need_btn_close set to true.
                        intent.putExtra("browser_title", "京东商城");
                        intent.putExtra("browser_url", url);
                        intent.putExtra("need_func_share", false);
                        intent.putExtra("need_btn_close", true);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        activity.hideDialog();
                        ToastUtils.showToast(activity, msg);
                    }
                });
    }
}
