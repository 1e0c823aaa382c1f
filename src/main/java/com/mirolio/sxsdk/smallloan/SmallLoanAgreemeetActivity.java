/*
 * Shows an agreement page in a WebView and keeps the user on it for a reading countdown before
 * they can go on. The page is fetched with a POST. When it finishes loading without an error, a
 * 15-second timer relabels the button every second. When the timer ends, it enables and restyles
 * the button. Pressing the button passes marriFlag on to the shooting screen and closes this one;
 * the title-bar back area just closes it.
 */
package com.mirolio.sxsdk.smallloan;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.utils.SXAppClient;

/**
 * 房e贷授权协议界面
 */
public class SmallLoanAgreemeetActivity extends Activity implements View.OnClickListener{

   private LinearLayout gobacklay;
   private Activity mActivity;
   private Button nextBtn;
   private ReadCountdownTimer mycount;
   private String marriFlag;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.small_loan_agreemeet_activity);
		mActivity=this;
		// A missing or empty extra becomes "", so the value later passed on with putExtra is never
		// null.
		marriFlag=getIntent().getStringExtra("marriFlag");
		if (TextUtils.isEmpty(marriFlag)) {
			marriFlag="";			
		}
		initView();
	}

	private void initView() {
		gobacklay=(LinearLayout) findViewById(R.id.new_back_all_title_lin);
		gobacklay.setOnClickListener(this);
		((TextView)findViewById(R.id.new_all_title_name)).setText("房e贷");
		nextBtn=(Button) findViewById(R.id.smallloan_agreement_activity_button);
		nextBtn.setOnClickListener(this);
		WebView agreementWeb=(WebView) findViewById(R.id.smallloan_agreement_webview);
		//访问协议页面
		String ulr=SXAppClient.httpIp+SXAppClient.SMALLLOANERVERURL;
		// Fetches the page with a POST whose body is null, rather than with a GET.
		agreementWeb.postUrl(ulr, null);
		agreementWeb.setWebViewClient(new AgreementWebViewClient());
	}
    /**
     * 关闭倒计时
     */
    @Override
	public void onDestroy() {
		// The timer is created only after a successful page load, so it can still be null here.
		// Cancelling it stops ticks from touching the button after the screen is gone.
		if(mycount !=null){
			mycount.cancel();
		}
		super.onDestroy();
	}
	/**
	 * 倒计时监听
	 */
	class ReadCountdownTimer extends CountDownTimer{
		
		public ReadCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 14,999 ms left shows "(14S)".
			nextBtn.setText("已阅读并同意该协议"+"("+millisUntilFinished/1000 + "S)");
		}
		
		@Override
		public void onFinish() {
			// This is the only place in the class that enables the button, so until the countdown
			// ends the button keeps whatever state the layout gives it.
			nextBtn.setEnabled(true);
			nextBtn.setText("已阅读并同意该协议");
			nextBtn.setBackgroundResource(R.drawable.gaspay_btn_blue_selector);
			
			mycount.cancel();
		}		
      }
   /**
    * 协议的监听
    */   
   class AgreementWebViewClient extends WebViewClient{
		/**
		 * Once set, this is never reset, so after any error no later page finish in this WebView
		 * starts the countdown.
		 */
		private boolean loadFailed;
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			resend.getCallback();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {			
			// Any certificate error stops the load, and the countdown is then not started.
			loadFailed = true;
			handler.cancel();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadFailed = true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadFailed) {
				return;
			}
			// Counts down 15,000 ms and ticks every 1,000 ms.
			mycount = new ReadCountdownTimer(15 * 1000, 1000);   //启动倒计时
			mycount.start();
		}
	} 
@Override
public void onClick(View view) {
	int id = view.getId();
	if (id == R.id.new_back_all_title_lin) {
		finish();
	} else if (id == R.id.smallloan_agreement_activity_button) {
		Intent intent=new Intent(mActivity, SmallloanStartShootActivity.class);
		// Passes on the normalised flag, which the next screen uses to decide whether to switch
		// its title.
		intent.putExtra("marriFlag", marriFlag);
		startActivity(intent);
		// Finishing here removes the agreement screen from the back stack, so Back from the
		// shooting screen does not return to it.
		finish();
	}
	
}}
