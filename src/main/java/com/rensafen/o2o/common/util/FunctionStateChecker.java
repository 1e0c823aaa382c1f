/*
 * Fetches per-cell feature switches for the logged-in user from the primary API and hands them to
 * a callback as a FunctionStateBean. The request runs on the io scheduler, and HttpResultFunc's
 * mapping and the callbacks run on the Android main thread. A non-zero result code or a transport
 * error ends in fail. A zero code ends in success, even when parsing throws, in which case a
 * default bean is passed. Without a logged-in user no request is made and fail is called at once.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;

import java.util.Map;

public class FunctionStateChecker {
    /**
     * success receives a bean, possibly holding only its defaults. fail receives the server's
     * message, a transport error message, or a fixed text when no user is logged in.
     */
    public interface FunctionStateCallback {
        void success(FunctionStateBean data);

        void fail(String msg);
    }

    /**
     * Passing 0 as the cell id makes fetchFunctionState use the logged-in user's own cell.
     */
    public static void checkFunctionState(Context context, final FunctionStateCallback callback) {
        fetchFunctionState(context, 0, callback);
    }

    /**
     * A cellId of 0 stands for the user's own cell, and any other value is sent as is. The login
     * check comes first because the user's cid is read from stored user info.
     */
    public static void fetchFunctionState(final Context context, int cellId,
                                          final FunctionStateCallback callback) {
        if (UserAccount.isLogin()) {
            Map<String, String> params = CommonParams.buildCommonParams();
            // Example: cellId 0 for a user whose cid is 17 sends cellId=17, while cellId 5 sends
            // cellId=5.
            if (cellId == 0)
                params.put("cellId", UserAccount.getUserInfo().getUser().getCid() + "");
            else
                params.put("cellId", cellId + "");

            // Network work and unsubscription stay on the io scheduler. observeOn moves the map
            // step and the callbacks onto the main thread, so callers can touch views.
            ApiFactory.getPrimaryApi()
                    .getFunctionState(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc())
                    .subscribe(new HttpSubscriber() {

                        @Override
                        public void onError(String msg) {
                            if (callback != null) {
                                callback.fail(msg);
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            // The cast relies on HttpResultFunc passing on an HttpResult whose
                            // data is a JsonObject. It sits outside parseResult's try block.
                            parseResult((HttpResult<JsonObject>) response);

                        }

                        public void parseResult(HttpResult<JsonObject> result) {
                            JsonObject data;
                            // Only code 0 is parsed. Any other code forwards the server's message
                            // to fail.
                            if (result.getCode() == 0) {
                                try {
                                    data = result.getData();
                                    // Three shapes are handled. Data with isOpenWallet gets the
                                    // wallet flag, plus the cell switches if a cell object is
                                    // present. Data with only a cell object gets the cell
                                    // switches. Anything else gets a default bean.
                                    if (data.has("isOpenWallet")) {
                                        FunctionStateBean bean = new FunctionStateBean();
                                        // Only the value 2 turns the wallet on, matching the cell
                                        // switches below. 0, 1 or any other number leaves it
                                        // false.
                                        boolean isSupportWallet = data.get ("isOpenWallet").getAsInt() == 2;
                                        bean.IS_WALLET = isSupportWallet;

                                        // Without a cell object, only IS_WALLET is set and every
                                        // cell switch keeps the bean's class default.
                                        if (data.has("cell")) {

                                            JsonObject infoJson = data.get("cell")
                                                    .getAsJsonObject();
                                            int isService = 0;
                                            int wcitOpen = 0;
                                            int isSanXiaPay = 0;
                                            int isJianHangPay = 0;
                                            int weixinPayType = 1;

                                            // Missing switches read as 0, meaning off.
                                            // weixinPayType instead reads as 1 when missing and is
                                            // stored as a raw number, not as a flag.
                                            isService = infoJson.has("isService")
                                                    ? infoJson.get("isService").getAsInt() : 0;
                                            wcitOpen = infoJson.has("isOpen")
                                                    ? infoJson.get("isOpen").getAsInt() : 0;
                                            isSanXiaPay = infoJson.has("isSanXiaPay")
                                                    ? infoJson.get("isSanXiaPay").getAsInt() : 0;
                                            isJianHangPay = infoJson.has("isJianHangPay")
                                                    ? infoJson.get("isJianHangPay").getAsInt() : 0;
                                            weixinPayType = infoJson.has("weixinPayType")
                                                    ? infoJson.get("weixinPayType").getAsInt() : 1;

                                            // 开关值为 2 表示开启
                                            bean.CLOSE_XIAOWO = wcitOpen != 2;
                                            // Unlike the inverted CLOSE_XIAOWO above, where a
                                            // missing isOpen means closed, these flags are true
                                            // only for 2. For example, isSanXiaPay 2 gives true,
                                            // while 1 or a missing key gives false.
                                            bean.IS_SUPPORT_SX_PAY = isSanXiaPay == 2;
                                            bean.IS_SUPPORT_SERVICE = isService == 2;
                                            bean.IS_SUPPORT_CCB_PAY = isJianHangPay == 2;
                                            bean.SUPPORT_WX_PAY_TYPE = weixinPayType;

                                            // These three are copied as raw integers and default
                                            // to 1 when absent, unlike the 0 defaults above.
                                            int isTongLAlipay = infoJson.has("isTongLAlipay")
                                                    ? infoJson.get("isTongLAlipay").getAsInt() : 1;
                                            int isTongLWeApp = infoJson.has("isTongLWeApp")
                                                    ? infoJson.get("isTongLWeApp").getAsInt() : 1;
                                            int isTongLWeXcx = infoJson.has("isTongLWeXcx")
                                                    ? infoJson.get("isTongLWeXcx").getAsInt() : 1;
                                            bean.SHOP_ALIPAY_TL = isTongLAlipay;
                                            bean.SHOP_WECHAT_TL = isTongLWeApp;
                                            bean.SHOP_WECHAT_TL_XCX = isTongLWeXcx;
                                        }

                                        // The bean carries IS_WALLET and, when a cell object was
                                        // present, the cell switches.
                                        if (callback != null) {
                                            callback.success(bean);
                                        }
                                    }else if (data.has("cell")) {

                                        // Same parsing as the cell block above, but IS_WALLET
                                        // keeps the bean's default because isOpenWallet is absent.
                                        JsonObject infoJson = data.get("cell")
                                                .getAsJsonObject();
                                        int isService = 0;
                                        int wcitOpen = 0;
                                        int isSanXiaPay = 0;
                                        int isJianHangPay = 0;
                                        int weixinPayType = 1;

                                        isService = infoJson.has("isService")
                                                ? infoJson.get("isService").getAsInt() : 0;
                                        wcitOpen = infoJson.has("isOpen")
                                                ? infoJson.get("isOpen").getAsInt() : 0;
                                        isSanXiaPay = infoJson.has("isSanXiaPay")
                                                ? infoJson.get("isSanXiaPay").getAsInt() : 0;
                                        isJianHangPay = infoJson.has("isJianHangPay")
                                                ? infoJson.get("isJianHangPay").getAsInt() : 0;
                                        weixinPayType = infoJson.has("weixinPayType")
                                                ? infoJson.get("weixinPayType").getAsInt() : 1;

                                        FunctionStateBean bean = new FunctionStateBean();

                                        // 开关值为 2 表示开启
                                        bean.CLOSE_XIAOWO = wcitOpen != 2;
                                        bean.IS_SUPPORT_SX_PAY = isSanXiaPay == 2;
                                        bean.IS_SUPPORT_SERVICE = isService == 2;
                                        bean.IS_SUPPORT_CCB_PAY = isJianHangPay == 2;
                                        bean.SUPPORT_WX_PAY_TYPE = weixinPayType;

                                        int isTongLAlipay = infoJson.has("isTongLAlipay")
                                                ? infoJson.get("isTongLAlipay").getAsInt() : 1;
                                        int isTongLWeApp = infoJson.has("isTongLWeApp")
                                                ? infoJson.get("isTongLWeApp").getAsInt() : 1;
                                        int isTongLWeXcx = infoJson.has("isTongLWeXcx")
                                                ? infoJson.get("isTongLWeXcx").getAsInt() : 1;
                                        bean.SHOP_ALIPAY_TL = isTongLAlipay;
                                        bean.SHOP_WECHAT_TL = isTongLWeApp;
                                        bean.SHOP_WECHAT_TL_XCX = isTongLWeXcx;

                                        if (callback != null) {
                                            callback.success(bean);
                                        }
                                    } else {
                                        // With neither key present, the caller still gets success,
                                        // with an all-default bean.
                                        if (callback != null) {
                                            callback.success(new FunctionStateBean());
                                        }
                                    }
                                } catch (Exception e) {

                                    // Any parse error, such as a null data object or a switch that
                                    // is not a number, is reported as success with a default bean
                                    // rather than as fail.
                                    if (callback != null) {
                                        callback.success(new FunctionStateBean());
                                    }
                                }

                            } else {
                                String msg = result.getMsg();
                                if (callback != null) {
                                    callback.fail(msg);
                                }
                            }
                        }
                    });
        } else {
            // When no user is logged in, fail runs synchronously on the caller's thread and no
            // request is made.
            if (callback != null) {
                callback.fail("没有用户信息");
            }
        }
    }
}
