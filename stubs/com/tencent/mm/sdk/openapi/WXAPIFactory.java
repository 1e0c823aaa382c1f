// Stand-in for the older WeChat SDK (com.tencent.mm.sdk): WeChat pay is billing and can't be had, so a pay request is
// answered unpaid (errCode -2, ERR_USER_CANCEL) unless a test sets payErrCode, and the answer reaches the app as WeChat
// sends it: an intent to <package>.wxapi.WXPayEntryActivity, which handleIntent hands to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** The errCode that a payment answers; only a test sets it to 0 (paid). */
    public static volatile int payErrCode = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false here, unlike the WeChat SDK, which returns true once registration
                // with an installed WeChat succeeds.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent.getIntExtra("_wxapi_command_type", 0);
                if (type == 0) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.getType() != 5) { // only a PayReq is answered
                    return false;
                }
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_command_type", 5)
                        .putExtra("_wxapi_baseresp_errcode", payErrCode).putExtra("_wxapi_baseresp_transaction", req.transaction));
                return true;
            }
        };
    }
}
