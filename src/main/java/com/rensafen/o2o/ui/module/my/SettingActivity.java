/*
 * Settings screen whose three entries open AboutActivity, FeedbackActivity or the share sheet.
 * Clicks arrive at onClick through SettingActivity_ViewBinding, and showShare fills a OnekeyShare
 * with a fixed title, text, image and links before showing it.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 描述：设置界面
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setMidTitle("设置");
        initEvent();
    }

    @OnClick({R.id.tv_share, R.id.tv_feedback, R.id.tv_about})
    public void onClick(View view) {
        // Ids other than the three bound ones fall through with no action.
        switch (view.getId()) {
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_share:
                showShare();
                break;
        }
    }

/**
 * 启动分享
 */
private void showShare() {
    // The SDK is initialised on every share tap, before the OnekeyShare is built.
    ShareSDK.initSDK(this);
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();

    // title标题
    oks.setTitle("邻里之家");

    // titleUrl是标题的网络链接
    oks.setTitleUrl("http://image.share.example/html/h5/appDown.html");

    // text是分享文本
    oks.setText("品味幸福生活的漫漫时光，享受幸福生活的点滴快乐");

    // imageUrl是图片的网络路径
    oks.setImageUrl("http://image.share.example/html/h5/images/sharelogo.png");

    // url是分享内容的链接
    oks.setUrl("http://image.share.example/html/h5/appDown.html");

    // comment是我对这条分享的评论
    oks.setComment("品味幸福生活的漫漫时光，享受幸福生活的点滴快乐");

    // site是分享此内容的网站名称
    oks.setSite("邻里之家");
    // The site link is the same page as the title link and the content link.
    oks.setSiteUrl("http://image.share.example/html/h5/appDown.html");

    // 启动分享GUI
    oks.show(this);
    }

    /**
     * Has no body, so the call in onCreate has no effect.
     */
    public void initEvent() {

    }
}
