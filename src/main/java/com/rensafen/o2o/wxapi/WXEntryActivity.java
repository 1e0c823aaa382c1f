/*
 * Receives the login and share callbacks of the WeChat SDK. onCreate and onNewIntent pass each
 * incoming intent to an IWXAPI, which calls back onReq or onResp on this activity. Responses are
 * posted to the default EventBus for subscribers elsewhere, and the activity then finishes.
 * Requests and messages from WeChat only show toasts or launch the app.
 */
package com.rensafen.o2o.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录,分享回调接口入口
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    /**
     * 初始化相关参数
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapi);
        Log.v("WXEA", "");
        // Built once here and reused by onNewIntent; the false argument turns off signature
        // checking.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
        try {
            // If the SDK does not handle the intent, there is nothing to answer and the activity
            // closes at once. A thrown exception is only printed and leaves the activity open.
            if (!wxApi.handleIntent(getIntent(), this)) {
                this.finish();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存相关参数
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 处理微信发送给第三方应用的请求内容,启动应用的启动页
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {
        if (req != null) {
            // Starts the app's own launcher activity, looked up through the package manager.
            Intent localIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            this.startActivity(localIntent);
        }
    }

    /**
     * 微信调后执行
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null && message.mediaObject != null
                && message.mediaObject instanceof WXAppExtendObject) {
            WXAppExtendObject appExtendObject = (WXAppExtendObject) message.mediaObject;
            Toast.makeText(this, appExtendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
        Log.v("WXEntryActivity", baseReq.toString());
        Toast.makeText(this, baseReq + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The BaseResp is posted before finish, so subscribers receive it even though this
        // activity closes.
        EventBus.getDefault().post(resp);
        Log.e("WXEntryActivity", "errCode:" + resp.errCode);
        finish();
    }
}
