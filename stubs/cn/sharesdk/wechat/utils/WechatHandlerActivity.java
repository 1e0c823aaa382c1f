// Stand-in for ShareSDK's WeChat handler activity (cn.sharesdk.wechat.utils): no WeChat app here, so no messages arrive.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
