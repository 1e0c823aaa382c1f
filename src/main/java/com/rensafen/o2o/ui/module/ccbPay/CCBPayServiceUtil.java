/*
 * Puts two server calls behind the CCB SDK verification check. goCCBWallet fetches a wallet URL
 * and opens it in WebViewActivity, and getCCBUserInfo fetches the user's service ids and hands
 * them to a Callback. Both build the common params, request on the io scheduler and deliver on the
 * main thread. They read JSON data fields through getString, which turns a missing or null key
 * into an empty string. When verification fails no request is made: the wallet path shows a toast
 * and the user-info path calls fail with the same fixed message.
 */
package com.rensafen.o2o.ui.module.ccbPay;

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
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.symetor.sdk.SdkManager;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 建行钱包 (龙卡生活): 建行 SDK 认证通过后才能进入钱包或取建行用户信息
 */
public class CCBPayServiceUtil {

    /**
     * 建行 SDK 的 appKey (SdkManager.initialize)
     */
    public static String APP_KEY = "YOUR_CCB_APP_KEY";

    /**
     * Used by both entry points when isVerified returns false, so both report the same reason.
     */
    private static final String MSG_NOT_VERIFIED = "建行钱包认证失败, 暂不可用";

    /**
     * Each getCCBUserInfo call ends in success or fail. When verification fails, fail runs
     * immediately on the caller's thread before any request is made.
     */
    public interface Callback {
        void success(String svcId, String payId);

        void fail(String message);
    }

    /**
     * 进入建行钱包: 服务端给出钱包页面地址, 在网页中打开
     */
    public static void goCCBWallet(final BaseActivity activity) {
        if (!isVerified()) {
            ToastUtils.showErrorToast(activity, MSG_NOT_VERIFIED);
            return;
        }
        // Both onResponse and onError hide this dialog, so it closes whichever way the request
        // ends.
        activity.showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().getCCBRedirectUrl(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        activity.hideDialog();
                        String url = getString(result, "url");
                        // Needs both a zero code and a non-empty url. A zero code with a missing
                        // url falls to the error toast, which then shows the server's msg.
                        if (result.getCode() == 0 && !TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("browser_title", "龙卡生活");
                            intent.putExtra("browser_url", url);
                            // Share is turned off and the title is fixed. need_token is not
                            // passed, so WebViewActivity's default of true appends the login token
                            // when the user is logged in.
                            intent.putExtra("need_func_share", false);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showErrorToast(activity, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        activity.hideDialog();
                        ToastUtils.showErrorToast(activity, msg);
                    }
                });
    }

    /**
     * 取建行用户信息: svcId 为建行的用户服务号, payId 为服务端已绑定的服务号 (未绑定时为空)
     */
    public static void getCCBUserInfo(BaseActivity activity, final Callback callback) {
        // Returns through fail synchronously, so the caller can see fail before this method
        // returns.
        if (!isVerified()) {
            callback.fail(MSG_NOT_VERIFIED);
            return;
        }
        Map<String, String> params = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().getCCBOpenId(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // A missing or null key becomes "", so an unbound user still gets
                            // success with an empty payId rather than fail.
                            callback.success(getString(result, "svcid"), getString(result, "payId"));
                        } else {
                            callback.fail(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        callback.fail(msg);
                    }
                });
    }

    /**
     * 建行 SDK 未初始化 (SafeLibrary 未建立) 也未通过认证
     */
    private static boolean isVerified() {
        // The SafeLib is checked first so isVerified is only asked once the SDK has built it.
        // Either condition being false blocks both entry points.
        return SdkManager.getInstance().getSafeLib() != null && SdkManager.getInstance().isVerified();
    }

    private static String getString(HttpResult<JsonObject> result, String key) {
        JsonObject data = result.getData();
        // Returns "" when data is null, the key is absent or its value is JSON null. Otherwise
        // getAsString converts the element, so a number 123 comes back as "123".
        return data != null && data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
