/*
 * Handles a commonPay reply for a PayDialogActivity, using it to hide the loading dialog and to
 * show toasts. On code 0 it decodes the nested "weixinstr" JSON in the same way as wxTLPay, and
 * when that yields data it launches a WeChat mini program through the opensdk; otherwise it shows
 * the server message.
 */
package com.rensafen.o2o.ui.module.my;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.CommonPayResultBean;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

class WxMiniProgramPaySubscriber extends HttpSubscriber<HttpResult<CommonPayResultBean>> {

    /**
     * Supplies hideDialog, the context and string resources for every outcome.
     */
    private final PayDialogActivity activity;

    WxMiniProgramPaySubscriber(PayDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResult<CommonPayResultBean> result) {
        activity.hideDialog();
        if (result.getCode() == 0) {
            PayReq api = new PayReq();

            CommonPayResultBean.PayData data = null;
            String wxinfo = result.getData().payDate.weChatAPPInfo;
            if (!TextUtils.isEmpty(wxinfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(wxinfo);
                    String jsonStr = jsonObject.getString("weixinstr");

                    Gson gson = new Gson();
                    data = gson.fromJson(jsonStr, CommonPayResultBean.PayData.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The decoded data only decides whether the launch happens; userName and path are
            // fixed strings that do not depend on the order.
            if (data != null) {
                IWXAPI api2 = WXAPIFactory.createWXAPI(activity.getApplicationContext(), AppConstants.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/index/index?amount=0.01&merchantNo=YOUR_MERCHANT_NO";
                req.miniprogramType = 0;
                api2.sendReq(req);
            }
        } else {
            ToastUtils.showErrorToast(activity.getContext(), result.getMsg());
        }
    }

    @Override
    public void onError(String msg) {
        activity.hideDialog();
        ToastUtils.showErrorToast(activity.getContext(), activity.getString(R.string.toast_request_failed));
    }
}
