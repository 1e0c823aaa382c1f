/*
 * Shows goods detail content in a CustWebView by loading a bundled HTML page. When loading reports
 * 100%, it calls the page's initContent function with an object whose "data" member is the
 * argument string. The web view is destroyed in onDestroy before the fragment's own teardown.
 */
package com.rensafen.o2o.ui.module.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.verticalslide.CustWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsImageDetailsFragment extends BaseFragment {

    public static GoodsImageDetailsFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        GoodsImageDetailsFragment fragment = new GoodsImageDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.vertical_fragment3, null);
    }

    @BindView(R.id.webView) CustWebView mWebView;
    private JSONObject jsonObject;

    @SuppressLint("JavascriptInterface") @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // put stores the argument as a string value, not parsed JSON. A JSON argument therefore
        // reaches the page as a quoted string that initContent must parse itself. If put fails,
        // jsonObject can still be non-null but without "data".
        try {
            jsonObject = new JSONObject();
            jsonObject.put("data", getArguments().getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(null, "myjs");
        mWebView.loadUrl("file:///android_asset/html/goodsDetails.html");

        // The client is attached after loadUrl. Every progress callback that reports 100 calls
        // initContent again with the same object.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100 && jsonObject != null) {
                    mWebView.loadUrl("javascript:initContent(" + jsonObject + ")");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
