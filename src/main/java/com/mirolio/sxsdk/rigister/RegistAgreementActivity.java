/*
 * Shows an agreement page in a WebView and, once the user accepts, moves on to one of two next
 * screens chosen by the "flag" extra. onCreate stores the "postUrl" and "flag" extras before init
 * runs, so both fields are set before any listener can fire. init wires the accept button and the
 * back bar, enables JavaScript, and loads the page with a POST that has no body, to
 * SXAppClient.httpIp joined with postUrl. The header starts empty. The page title is copied into
 * it when progress reaches 100 and again when the page finishes loading.
 */
package com.mirolio.sxsdk.rigister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.realauth.NewRealauthStartShootActivity;
import com.mirolio.sxsdk.utils.SXAppClient;

public class RegistAgreementActivity extends Activity {

	private Activity activity;

	// 显示头部条
	private TextView backTitle;

	private String postUrl;
	private String flag;

	private WebView webView;
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_agreement);
		this.activity = this;

		// Both extras are read once here, and the listeners only read the stored fields
		// afterwards.
		postUrl = this.getIntent().getStringExtra("postUrl");
		flag = this.getIntent().getStringExtra("flag");

		init();
	}

	private void init() {

		okBtn = (Button) findViewById(R.id.regist_agreement_ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the exact string "1" leads to RegisterOneActivity. Any other value,
				// including a missing extra (null), goes to NewRealauthStartShootActivity.
				if("1".equals(flag)) {
					
					Intent intent = new Intent(activity, RegisterOneActivity.class);
					RegistAgreementActivity.this.startActivity(intent);
					
				} else {
					
					Intent intent = new Intent(activity, NewRealauthStartShootActivity.class);
					RegistAgreementActivity.this.startActivity(intent);
				}
				
				// The agreement screen finishes after starting the next screen, so it is no longer
				// on the back stack.
				RegistAgreementActivity.this.finish();
			}
		});

		backTitle = (TextView) findViewById(R.id.new_all_title_name);
		// Left empty until one of the WebView callbacks supplies the page title.
		backTitle.setText("");
		findViewById(R.id.new_all_title_line_view).setVisibility(View.VISIBLE);
		LinearLayout linLay = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
		linLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RegistAgreementActivity.this.finish();
			}
		});

		webView = (WebView) findViewById(R.id.regist_agreement_webv);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);

		// 设置Web视图
		webView.setWebViewClient(new AgreementWebViewClient());
		// 以post请求加载协议页面
		webView.postUrl(SXAppClient.httpIp + postUrl, null);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Progress reports 100 when loading completes, and the title is copied at that
				// point as well as in onPageFinished.
				if (newProgress == 100) {
					backTitle.setText(view.getTitle());
				}
			}
		});

	}

	/**
	 * An inner class so that its callbacks can write to backTitle in the enclosing activity.
	 */
	class AgreementWebViewClient extends WebViewClient {

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			resend.getCallback();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时不继续加载
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 每次访问异常地址都会调用此方法
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The second place the title reaches the header, alongside onProgressChanged in the
			// chrome client.
			backTitle.setText(view.getTitle());
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the requested link in this same WebView.
			view.loadUrl(url);
			return false;
		}

	}
}
