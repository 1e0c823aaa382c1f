/*
 * Registers the app with the WeChat SDK under the configured app id on every broadcast this
 * receiver gets, without checking the action.
 */
package com.rensafen.o2o.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rensafen.o2o.common.constant.AppConstants;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(AppConstants.WX_APP_ID);
    }
}
