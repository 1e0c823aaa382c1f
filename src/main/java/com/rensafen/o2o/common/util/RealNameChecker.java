/*
 * Asks the server whether the current user has passed identity verification, showing the
 * activity's loading dialog while the request runs. Code 0 reports success. Codes 1 and 2 report
 * failure and open MyHouseActivity. Other codes report failure with a toast. A transport error
 * reports failure and closes the calling activity.
 */
package com.rensafen.o2o.common.util;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;

import java.util.Map;

public class RealNameChecker {
    public interface RealNameCallback {
        void onSuccess();
        void onFail(String msg);
    }

    public static void checkRealName(final BaseActivity activity, final RealNameCallback callback) {
        // The dialog is hidden on both the response path and the error path below, so any new path
        // needs to hide it too.
        activity.showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().checkUserAuth(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((HttpResult<JsonObject>) response);
                    }

                    void handleResult(HttpResult<JsonObject> result) {
                        if (activity == null) return;
                        activity.hideDialog();
                        if (result.getCode() == 0) {
                            if (callback != null)
                                callback.onSuccess();
                        } else if (result.getCode() == 1 || result.getCode() == 2) {
                            if (callback != null)
                                callback.onFail(result.getCode() == 1 ? "用户未认证" : "用户认证中");
                            Intent intent = new Intent();
                            intent.setClass(activity, MyHouseActivity.class);
                            activity.startActivity(intent);
                            ToastUtils.showErrorToast(activity, result.getMsg());
                        } else {
                            if (callback != null)
                                callback.onFail("其他错误");
                            ToastUtils.showToast(activity, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (activity == null) return;
                        // On a transport error the callback runs before the dialog is hidden.
                        if (callback != null)
                            callback.onFail(msg);
                        activity.hideDialog();
                        ToastUtils.showErrorToast(activity, msg);
                        // The calling activity is finished after the callback and the toast.
                        activity.finish();
                    }
                });
    }
}
