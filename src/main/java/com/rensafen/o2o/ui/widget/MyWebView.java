/*
 * Web view that shows a thin horizontal progress bar along its top and enables JavaScript and file
 * access; only the context-and-attributes constructor sets this up. loadUrlInApp loads a page and
 * then stops link navigation from leaving it.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.rensafen.o2o.common.util.DisplayUtils;

public class MyWebView extends WebView{

	private ProgressBar progressBar;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public MyWebView(Context context) {
		super(context);
	}

	private void initWebView() {
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(true);
		int height = DisplayUtils.dpToPx(14);
		// Full width and 14 dp tall, placed 5 dp above the top edge in absolute child coordinates.
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, DisplayUtils.dpToPx(-5)));
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides; above 10 it switches to determinate progress; values up to
				// 10 leave it as it was, which is indeterminate at first.
				if (newProgress == 100) {
					progressBar.setVisibility(GONE);
				} else if(newProgress > 10){
					progressBar.setVisibility(VISIBLE);
					progressBar.setIndeterminate(false);
					progressBar.setProgress(newProgress);
				}
			}
		});
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDefaultTextEncodingName("utf-8");
	}

	public void loadUrlInApp(String url){
		super.loadUrl(url);
		/* Consume link navigation so links do not leave the current page */
		setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return true;
			}
		});
	}
}
