/*
 * Shows a web page in an in-app WebView, taking its title, address and the visibility of share and
 * close buttons from intent extras. Links stay inside the WebView, and back walks its history
 * before leaving the activity.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ShareUtils;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 商城 H5 页面：browser_title, browser_url, need_func_share, need_btn_close
 */
public class MallH5Activity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_share)
    View tv_share;
    @BindView(R.id.tv_close)
    View tv_close;

    private String mTitle;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_h5);
        mTitle = getIntent().getStringExtra("browser_title");
        mUrl = getIntent().getStringExtra("browser_url");
        // A missing title extra shows as an empty title rather than passing null.
        setMidTitle(mTitle == null ? "" : mTitle);
        // Both buttons stay hidden unless the caller sets the matching extra to true.
        tv_share.setVisibility(getIntent().getBooleanExtra("need_func_share", false) ? View.VISIBLE : View.GONE);
        tv_close.setVisibility(getIntent().getBooleanExtra("need_btn_close", false) ? View.VISIBLE : View.GONE);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView and true is returned, so no external
                // browser is opened.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Share passes mTitle twice along with mUrl to ShareUtils; close just finishes the activity.
     */
    @OnClick({R.id.tv_share, R.id.tv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                ShareUtils.share(getContext(), mTitle, mTitle, mUrl);
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history: after page A then link B, one press returns to A
        // and the next leaves the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
