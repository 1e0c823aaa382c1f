/*
 * Opens the ShareSDK one-key share panel with a title, text and link. It initializes the SDK on
 * every call and falls back to a fixed logo image when no image URL is given.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    public static void share(Context context, String title, String content, String url) {
        // Passing an empty image URL selects the default logo below.
        showShare(context, title, content, url, "");
    }

    public static void showShare(Context context, String title, String content, String url, String imageUrl) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl是网络图片的url
        if (TextUtils.isEmpty(imageUrl)) {
            // Null and empty strings both trigger the default, since TextUtils.isEmpty treats them
            // alike.
            imageUrl = "http://static.example/html/h5/images/sharelogo.png";
        }
        oks.setImageUrl(imageUrl);
        // url微信、人人网和QQ空间使用，否则可以不提供
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(content);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(context);
    }
}
