/*
 * Fetches the user's SX payment credentials from the backend and hands them to the SxUtils plugin.
 * initSXPay requests openid, appid and merchantNo. When the openid comes back empty, it chains
 * into creatSXOpenId, which makes one creation request and either succeeds or fails, with no
 * further retry. Each go method shows the activity's dialog, calls initSXPay, and hides the dialog
 * on either outcome. On success it launches the plugin with a parameter map that differs between
 * methods only in ftFlag (plus scanUrl for scanning), and it maps the plugin's result string to a
 * toast. requestPermissions is a separate helper for storage and camera permissions.
 */
package com.rensafen.o2o.ui.module.pay;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mirolio.sxsdk.utils.PayResultCallback;
import com.mirolio.sxsdk.utils.SxUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and nested interfaces, so it carries no state between calls.
 */
public class SXPayServiceUtil {

    /**
     * Sent as the plugin's mode value by every go method.
     */
    public static final String SXPAY_SERVICE_ENVIRONMENT = "00";

    /**
     * Result of initSXPay: success carries the three values the plugin needs, and fail carries a
     * message from the server, the network layer or a caught exception.
     */
    public interface Callback {
        void success(String openId, String appid, String merchantNo);

        void fail(String msg);
    }


    /**
     * 初始化商圈支付参数
     */
    public static void initSXPay(final Context ctx, final Callback callback) {
        // Only the common parameters are sent; nothing from ctx or callback goes into the request.
        Map<String, String> paramsMap = CommonParams.buildCommonParams();
        // Work runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks below can show toasts and touch the dialog directly.
        ApiFactory.getPrimaryApi()
                .getSXPayInfo(paramsMap)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onResponse(HttpResult<JsonObject> data) {
                // Non-zero codes go straight to fail with the server message; only code 0 reads
                // the payload.
                if (data.getCode() == 0) {
                    // A null payload, a missing key (get returns null) or a JSON null value makes
                    // the reads below throw, and the catch reports it as fail with the exception
                    // text.
                    try {
                        JsonObject jsonObject = data.getData();
                        String openid = jsonObject.get("openid").getAsString();
                        // The callback is handed on unchanged, so the creation request answers the
                        // caller instead of this one.
                        if (TextUtils.isEmpty(openid)) {
                            //openid不存在，需要调用创建商圈openid接口
                            creatSXOpenId(ctx, callback);
                        } else {
                            // merchantNo and appid are read only when openid is present, so an
                            // empty openid with missing merchant fields still goes to creation
                            // rather than to the catch.
                            String merchantNo = jsonObject.get("merchantNo").getAsString();
                            String appid = jsonObject.get("appid").getAsString();
                            if (callback != null) {
                                callback.success(openid, appid, merchantNo);
                            } else {
                                // Without a callback, success shows only a toast of the server
                                // message. The go methods here always pass a callback, so they
                                // never reach these null branches.
                                ToastUtils.showToast(ctx,data.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.fail(e.toString());
                        } else {
                            ToastUtils.showToast(ctx,e.toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.fail(data.getMsg());
                    } else {
                        ToastUtils.showToast(ctx,data.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Network or transport failures arrive here and take the same fail-or-toast path
                // as a non-zero code.
                if (callback != null) {
                    callback.fail(msg);
                } else {
                    ToastUtils.showToast(ctx,msg);
                }
            }
        });
    }

    /**
     * 创建商圈openid
     */
    private static void creatSXOpenId(final Context ctx, final Callback callback) {
        // Reached only from initSXPay when the returned openid is empty. It mirrors that method's
        // parsing but treats an empty openid as a final failure instead of retrying, so one
        // initSXPay call makes at most two requests.
        Map<String, String> paramsMap = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi()
                .createSXOpenId(paramsMap)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onResponse(HttpResult<JsonObject> data) {
                if (data.getCode() == 0) {
                    try {
                        JsonObject jsonObject = data.getData();
                        String openid = jsonObject.get("openid").getAsString();
                        // Still empty after creation, so it fails with a fixed message rather than
                        // looping back to initSXPay.
                        if (TextUtils.isEmpty(openid)) {
                            if (callback != null) {
                                callback.fail("三峡付用户ID创建失败");
                            } else {
                                ToastUtils.showToast(ctx,"三峡付用户ID创建失败");
                            }
                        } else {
                            String merchantNo = jsonObject.get("merchantNo").getAsString();
                            String appid = jsonObject.get("appid").getAsString();
                            if (callback != null) {
                                callback.success(openid, appid, merchantNo);
                            } else {
                                ToastUtils.showToast(ctx,data.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // Same exception path as in initSXPay; for example, a payload without
                        // merchantNo fails with the exception text.
                        if (callback != null) {
                            callback.fail(e.toString());
                        } else {
                            ToastUtils.showToast(ctx,e.toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.fail(data.getMsg());
                    } else {
                        ToastUtils.showToast(ctx,data.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.fail(msg);
                } else {
                    ToastUtils.showToast(ctx,msg);
                }
            }
        });
    }

    /**
     * 财富存预约签约
     */
    public static void goSXPayWalletSave(final BaseActivity ctx) {
        // The dialog is shown before the request. Both Callback branches hide it first, so it is
        // dismissed on success and failure alike.
        ctx.showDialog();
        initSXPay(ctx, new Callback() {
            @Override
            public void success(String openId, String appid, String merchantNo) {
                ctx.hideDialog();
                // The map holds the three credentials, the environment and ftFlag. ftFlag alone
                // picks the plugin function, here 01 for the function named in this method's doc
                // comment.
                Map<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("merchantNo", merchantNo);
                params.put("openid", openId);
                params.put("mode", SXPAY_SERVICE_ENVIRONMENT);
                params.put("ftFlag", "01");
                // The plugin reports through a single result string. Exact matches are checked for
                // success, cancel, cfc_success and exit, and prefix matches for fail and paying.
                SxUtils.GoSxPlugin(ctx, params, new PayResultCallback() {
                    // None of the exact values starts with fail or paying, so the checks cannot
                    // shadow each other. For example, cfc_success passes the first four tests and
                    // gives the booking toast, while exit and any unrecognised string show
                    // nothing.
                    @Override
                    public void payResult(String result) {
                        //deal with the result of plugin
                        if ("success".equals(result)) {
                            //成功
                            ToastUtils.showToast(ctx,"支付成功");
                        } else if (result.startsWith("fail")) {
                            //失败
                            ToastUtils.showError(ctx,result);
                        } else if ("cancel".equals(result)) {
                            //取消
                            ToastUtils.showToast(ctx,"取消支付");
                        } else if (result.startsWith("paying")) {
                            //支付中
                            ToastUtils.showError(ctx,result);
                        } else if ("cfc_success".equals(result)) {
                            //财富存预约成功
                            ToastUtils.showToast(ctx,"财富存预约成功");
                        } else if ("exit".equals(result)) {
                            //用户关闭插件界面返回
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                // The message may be the server's, the network layer's or an exception's toString,
                // and it is shown as is.
                ctx.hideDialog();
                ToastUtils.showToast(ctx,msg);
            }
        });
    }

    /**
     * 接口标识 钱包授权
     */
    public static void goSXPayWallet(final BaseActivity ctx) {
        // Same flow as goSXPayWalletSave but with ftFlag 03; a failed initSXPay never opens the
        // plugin.
        ctx.showDialog();
        initSXPay(ctx, new Callback() {
            @Override
            public void success(String openId, String appid, String merchantNo) {
                ctx.hideDialog();
                Map<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("merchantNo", merchantNo);
                params.put("openid", openId);
                params.put("mode", SXPAY_SERVICE_ENVIRONMENT);
                // Only this value differs from the other launchers' maps.
                params.put("ftFlag", "03");
                // The result handling is identical across all five launchers, so any change to one
                // toast mapping has to be repeated in each.
                SxUtils.GoSxPlugin(ctx, params, new PayResultCallback() {
                    @Override
                    public void payResult(String result) {
                        //deal with the result of plugin
                        if ("success".equals(result)) {
                            //成功
                            ToastUtils.showToast(ctx,"支付成功");
                        } else if (result.startsWith("fail")) {
                            //失败
                            ToastUtils.showError(ctx,result);
                        } else if ("cancel".equals(result)) {
                            //取消
                            ToastUtils.showToast(ctx,"取消支付");
                        } else if (result.startsWith("paying")) {
                            //支付中
                            ToastUtils.showError(ctx,result);
                        } else if ("cfc_success".equals(result)) {
                            //财富存预约成功
                            ToastUtils.showToast(ctx,"财富存预约成功");
                        } else if ("exit".equals(result)) {
                            //用户关闭插件界面返回
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                ctx.hideDialog();
                ToastUtils.showToast(ctx,msg);
            }
        });
    }

    /**
     * 接口标识 扫码支付
     */
    public static void goSXScanPay(final BaseActivity ctx, final String scanResult) {
        // A null or empty scan result returns before the dialog or any request, with no message to
        // the user.
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }
        ctx.showDialog();
        initSXPay(ctx, new Callback() {
            @Override
            public void success(String openId, String appid, String merchantNo) {
                ctx.hideDialog();
                Map<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("merchantNo", merchantNo);
                params.put("openid", openId);
                params.put("mode", SXPAY_SERVICE_ENVIRONMENT);
                //SX支付码
                params.put("ftFlag", "05");
                // The raw scanned text is passed unchanged as scanUrl; only this launcher adds
                // this sixth key.
                params.put("scanUrl", scanResult);
                SxUtils.GoSxPlugin(ctx, params, new PayResultCallback() {
                    @Override
                    public void payResult(String result) {
                        //deal with the result of plugin
                        if ("success".equals(result)) {
                            //成功
                            ToastUtils.showToast(ctx,"支付成功");
                        } else if (result.startsWith("fail")) {
                            //失败
                            ToastUtils.showError(ctx,result);
                        } else if ("cancel".equals(result)) {
                            //取消
                            ToastUtils.showToast(ctx,"取消支付");
                        } else if (result.startsWith("paying")) {
                            //支付中
                            ToastUtils.showError(ctx,result);
                        } else if ("cfc_success".equals(result)) {
                            //财富存预约成功
                            ToastUtils.showToast(ctx,"财富存预约成功");
                        } else if ("exit".equals(result)) {
                            //用户关闭插件界面返回
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                ctx.hideDialog();
                ToastUtils.showToast(ctx,msg);
            }
        });
    }

    /**
     * 接口标识 SX收款码
     */
    public static void goSXPayQRCode(final BaseActivity ctx) {
        // Same flow with ftFlag 04 and no extra keys.
        ctx.showDialog();
        initSXPay(ctx, new Callback() {
            @Override
            public void success(String openId, String appid, String merchantNo) {
                ctx.hideDialog();
                Map<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("merchantNo", merchantNo);
                params.put("openid", openId);
                params.put("mode", SXPAY_SERVICE_ENVIRONMENT);
                //SX收款码
                params.put("ftFlag", "04");
                SxUtils.GoSxPlugin(ctx, params, new PayResultCallback() {
                    @Override
                    public void payResult(String result) {
                        //deal with the result of plugin
                        if ("success".equals(result)) {
                            //成功
                            ToastUtils.showToast(ctx,"支付成功");
                        } else if (result.startsWith("fail")) {
                            //失败
                            ToastUtils.showError(ctx,result);
                        } else if ("cancel".equals(result)) {
                            //取消
                            ToastUtils.showToast(ctx,"取消支付");
                        } else if (result.startsWith("paying")) {
                            //支付中
                            ToastUtils.showError(ctx,result);
                        } else if ("cfc_success".equals(result)) {
                            //财富存预约成功
                            ToastUtils.showToast(ctx,"财富存预约成功");
                        } else if ("exit".equals(result)) {
                            //用户关闭插件界面返回
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                ctx.hideDialog();
                ToastUtils.showToast(ctx,msg);
            }
        });
    }


    /**
     * 接口标识 快捷绑卡
     */
    public static void goSXPayBind(final BaseActivity ctx) {
        // Same flow with ftFlag 02; the numbered steps below are the plugin call sequence every
        // launcher here follows.
        ctx.showDialog();
        initSXPay(ctx, new Callback() {
            @Override
            public void success(String openId, String appid, String merchantNo) {
                ctx.hideDialog();
                // 1. 创建存放支付参数的HashMap
                Map<String, String> params = new HashMap<>();
                params.put("appid", appid);
                params.put("merchantNo", merchantNo);
                params.put("openid", openId);
                // 2. 设置环境
                params.put("mode", SXPAY_SERVICE_ENVIRONMENT);
                // 3. 选择支付方式（快捷绑卡）
                params.put("ftFlag", "02");
                // 4. 设置回调监听，处理返回结果
                SxUtils.GoSxPlugin(ctx, params, new PayResultCallback() {
                    @Override
                    public void payResult(String result) {
                        //deal with the result of plugin
                        if ("success".equals(result)) {
                            //成功
                            ToastUtils.showToast(ctx,"支付成功");
                        } else if (result.startsWith("fail")) {
                            //失败
                            ToastUtils.showError(ctx,result);
                        } else if ("cancel".equals(result)) {
                            //取消
                            ToastUtils.showToast(ctx,"取消支付");
                        } else if (result.startsWith("paying")) {
                            //支付中
                            ToastUtils.showError(ctx,result);
                        } else if ("cfc_success".equals(result)) {
                            //财富存预约成功
                            ToastUtils.showToast(ctx,"财富存预约成功");
                        } else if ("exit".equals(result)) {
                            //用户关闭插件界面返回
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                // Failure closes the dialog and shows a toast; the plugin is not opened.
                ctx.hideDialog();
                ToastUtils.showToast(ctx,msg);
            }
        });
    }

    /**
     * Invoked only when permission is granted; denial is handled inside requestPermissions.
     */
    public interface PermissionCallback {
        void success();
    }

    /**
     * 获取所需权限
     */
    public static void requestPermissions(final Context ctx, final PermissionCallback callback) {
        // Asks for external storage write and read and the camera in one request. RxPermissions
        // emits a single Boolean that is true only when all three are granted, so a partial grant
        // counts as denial.
        com.tbruyelle.rxpermissions.RxPermissions
                .getInstance(ctx)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // callback is dereferenced on grant without a null check, so callers must
                        // pass one.
                        if (granted) {
                            callback.success();
                        } else {
                            // On denial the user gets only a toast and callback is not called, so
                            // the caller's follow-up never runs.
                            ToastUtils.showToast(ctx,"开启权限后才能正常使用该功能");
                        }
                    }
                });
    }

}
