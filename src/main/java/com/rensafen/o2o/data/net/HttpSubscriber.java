/*
 * Adapts an RxJava Subscriber to two abstract callbacks: each item goes to onResponse, any failure
 * becomes a message for onError(String), and completion does nothing. An ApiException with code -2
 * also clears UserAccount and opens the login screen before reporting a fixed message.
 */
package com.rensafen.o2o.data.net;

import android.content.Intent;

import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;

import rx.Subscriber;

/**
 * HTTP响应订阅
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        if(e instanceof ApiException) {
            //重定向到MainActivity
            Intent intent = new Intent();
            intent.setClass(ResourceUtils.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent[] intents = new Intent[2];
            intents[0] = intent;
            //判断是否token过期
            if(((ApiException) e).getCode() == -2) {
                UserAccount.clearUserInfo();
                Intent intent1 = new Intent();
                intent1.setClass(ResourceUtils.getContext(), LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents[1] = intent1;
                // startActivities puts the last intent on top, so LoginActivity shows first with
                // MainActivity beneath it.
                ResourceUtils.getContext().startActivities(intents);
                onError("\u8bf7\u91cd\u65b0\u767b\u5f55");
            } else {
                onError(e.getMessage());
            }
        } else {
            e.printStackTrace();
            // Throwable.getMessage() can return null, so onError(String) must accept a null
            // message here.
            onError(e.getMessage());
        }
    }

    public abstract void onResponse(T t);
    public abstract void onError(String msg);
}
