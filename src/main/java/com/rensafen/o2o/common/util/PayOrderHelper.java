/*
 * Requests the payment parameters for an order and, on a zero result code, opens PayDialogActivity
 * with the returned data. The call runs on the io scheduler and reports on the main thread, and
 * the returned Subscription lets the caller cancel it. doSuccess runs after any server reply, even
 * one carrying an error code. doFail runs after a transport error. Each callback runs after its
 * matching toast.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import java.util.Map;

public class PayOrderHelper {
    public static rx.Subscription payOrder(final Context context, String orderId, final PayOrderCallback callback) {
        // An empty or null id shows a toast and returns null instead of a Subscription, so callers
        // must null-check before unsubscribing. No callback is invoked in this case.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(context, "orderId:" + orderId);
            return null;
        }
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", orderId);
        return ApiFactory.getPrimaryApi().getOrderPayParams(params)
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
                        if (result.getCode() != 0) {
                            ToastUtils.showErrorToast(context, result.getMsg());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, PayDialogActivity.class);
                            // The JsonObject is passed as its JSON text under the key "data".
                            intent.putExtra("data", result.getData().toString());
                            context.startActivity(intent);
                        }

                        // This is reached on both branches, so doSuccess means a reply arrived,
                        // not that the payment screen opened.
                        if (callback != null) {
                            callback.doSuccess();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showErrorToast(context, context.getString(R.string.toast_request_failed));
                        if (callback != null) {
                            callback.doFail();
                        }
                    }
                });
    }

    public interface PayOrderCallback {
        void doSuccess();

        void doFail();
    }
}
