/*
 * Opens a URL in a WebView set up by intent extras: a title, a url and three flags that default to
 * true when absent. The title falls back to the page's own title once loading finishes. The share
 * button is moved from the layout into the toolbar, and the login token is added as a query
 * parameter. Back walks the WebView history before leaving, and the WebView is destroyed with the
 * activity.
 */
package com.rensafen.o2o.ui.module.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ShareUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 网页: browser_url 页面, browser_title 标题(没有时用网页标题); need_token 时带上登录 token,
 * need_func_share 时可分享, need_btn_close 时可直接关闭
 */
public class WebViewActivity extends BaseActivity {

  public static final String BROWSER_TITLE = "browser_title";
  public static final String BROWSER_URL = "browser_url";
  public static final String NEED_TOKEN = "need_token";
  public static final String NEED_FUNC_SHARE = "need_func_share";
  public static final String NEED_BTN_CLOSE = "need_btn_close";

  protected WebView mWebView;
  protected String mTitle;
  protected String mUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    mTitle = getIntent().getStringExtra(BROWSER_TITLE);
    mUrl = getIntent().getStringExtra(BROWSER_URL);
    setMidTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);

    // The share view is detached from its layout parent and re-added to mToolbar at the end,
    // centred vertically. A view can have only one parent, so addView would fail without the
    // removeView first.
    View share = findViewById(R.id.toolbar_func);
    ((ViewGroup) share.getParent()).removeView(share);
    mToolbar.addView(share, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
        Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    // All three boolean extras default to true, so a caller must pass false to hide share or
    // close, or to leave out the token.
    share.setVisibility(getIntent().getBooleanExtra(NEED_FUNC_SHARE, true) ? View.VISIBLE : View.GONE);
    findViewById(R.id.bottom_func2)
        .setVisibility(getIntent().getBooleanExtra(NEED_BTN_CLOSE, true) ? View.VISIBLE : View.GONE);

    mWebView = (WebView) findViewById(R.id.web_view);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // Applies only when no title was passed; a page without a title keeps the empty title set
        // earlier.
        if (TextUtils.isEmpty(mTitle) && view.getTitle() != null) {
          setMidTitle(view.getTitle());
        }
      }
    });
    if (!TextUtils.isEmpty(mUrl)) {
      String url = mUrl;
      if (getIntent().getBooleanExtra(NEED_TOKEN, true) && UserAccount.isLogin()) {
        // Picks the separator by whether a query already exists: "page" becomes "page?token="
        // followed by the token, and "page?a=1" becomes "page?a=1&token=" followed by the token.
        // mUrl itself stays without it.
        url += (url.contains("?") ? "&" : "?") + "token=" + UserAccount.getToken();
      }
      mWebView.loadUrl(url);
    }
  }

  public void onClick(View view) {
    switch (view.getId()) {
      // bottom_func1 goes through onBackPressed, so it steps back through page history first;
      // bottom_func2 closes the screen at once.
      case R.id.bottom_func1:
        onBackPressed();
        break;
      case R.id.bottom_func2:
        finish();
        break;
      case R.id.toolbar_func:
        // Shares mUrl without the token, not the loaded address, using the current toolbar title
        // as both title and text.
        ShareUtils.share(this, getMidTitle(), getMidTitle(), mUrl);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    // The null check covers the case where onCreate did not get as far as assigning mWebView.
    if (mWebView != null) {
      mWebView.destroy();
    }
    super.onDestroy();
  }
}
