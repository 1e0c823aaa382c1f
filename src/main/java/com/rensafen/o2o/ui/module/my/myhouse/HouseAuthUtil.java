/*
 * Submits a house authentication request and, when the server accepts it, refreshes the signed-in
 * user's data before handing control back through FinishCallback. auth posts the items string with
 * the common parameters, and only a result code of 0 moves on to updateUserInfo. updateUserInfo
 * fetches the user profile, stores it in UserAccount and rebinds push tags. It then loads the
 * function state into the shared AppConstants.functionState and, unless CLOSE_XIAOWO is set, logs
 * the user's mobile number into ZghlMClient. Network work runs on the io scheduler, and every
 * callback lands on the main thread.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import com.google.gson.JsonObject;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class HouseAuthUtil {


    /**
     * The loading dialog shown here is hidden only on the failure paths; on success it stays up
     * through updateUserInfo, and the caller's finish callback dismisses it, as
     * MyHousesConfirmActivity does.
     */
    public static void auth(final BaseActivity act, String items, final FinishCallback callback) {
        act.showDialog();

        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("items", items);
        ApiFactory.getPrimaryApi().commitHouseAuth(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> JsonObjectHttpResult) {
                        // Any code other than 0 shows the server message and ends the flow without
                        // calling the callback.
                        if (JsonObjectHttpResult.getCode() == 0) {
                            updateUserInfo(act, callback);
                        } else {
                            act.hideDialog();
                            ToastUtils.show(act, JsonObjectHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        act.hideDialog();
                        ToastUtils.show(act, error);
                    }
                });
    }

    /**
     * The callback may be null, and each completing path checks it first. It is invoked whether or
     * not the profile fetch or the state check succeeds, so it marks completion, not success.
     */
    public static void updateUserInfo(final BaseActivity act, final FinishCallback callback) {
        Map<String, String> params = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().getUserInfo(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<UserInfo>())
                .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
                    @Override
                    public void onResponse(HttpResult<UserInfo> userInfoHttpResult) {
                        // A non-zero code skips storing the profile but still goes on to the
                        // function-state check below.
                        if (userInfoHttpResult.getCode() == 0) {
                            UserAccount.setUserInfo(userInfoHttpResult.getData());
                            UserAccount.saveUserInfo();
                            PushAndRingtoneUtil.bindPushTags();
                        }

                        FunctionStateChecker.checkFunctionState(act, new FunctionStateChecker.FunctionStateCallback() {
                            @Override
                            public void success(FunctionStateBean functionStateBean) {
                                // The new state is stored in the shared static field before the
                                // branch below reads it back.
                                AppConstants.functionState = functionStateBean;

                                if (!AppConstants.functionState.CLOSE_XIAOWO) {
                                    // The success and error outcomes of the login both finish the
                                    // flow the same way, so a failed login does not block the
                                    // caller.
                                    ZghlMClient.getInstance().login(UserAccount.getUserInfo().getUser().getMobile(), new ZghlStateListener() {
                                        @Override
                                        public void onSuccess(int i, String s) {
                                            if (callback != null) {
                                                callback.finish();
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (callback != null) {
                                                callback.finish();
                                            }
                                        }
                                    });
                                } else {
                                    if (callback != null) {
                                        callback.finish();
                                    } else {
                                        // With no callback, this branch closes the activity
                                        // itself; the login branch above does nothing in that
                                        // case.
                                        act.finish();
                                    }
                                }
                            }

                            @Override
                            public void fail(String s) {
                                // On failure, a fresh FunctionStateBean replaces the old state, so
                                // later reads do not see stale flags, and no client login is
                                // attempted.
                                AppConstants.functionState = new FunctionStateBean();
                                if (callback != null) {
                                    callback.finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        // A failed profile request still completes the flow and leaves the stored
                        // profile and function state unchanged.
                        if (callback != null) {
                            callback.finish();
                        }
                    }
                });
    }

    public interface FinishCallback {
        void finish();
    }


}
