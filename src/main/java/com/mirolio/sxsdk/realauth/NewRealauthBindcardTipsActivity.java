/*
 * Tells the user that the bank card to bind must have a reserved phone number ending in the last
 * four digits of SXAppClient.PHONENO, then moves on to RealNameBindCardFragment. The title bar is
 * hidden, its right-hand text is blanked and its click does nothing. The back key is swallowed, so
 * the button is the only way forward.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.utils.SXAppClient;

/**
 * 实名身份证识别成功提示页面
 */
public class NewRealauthBindcardTipsActivity extends Activity{
	private Activity activity;
	private String payPsdFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrealauth_bindcard_tips_activity);
		activity = this;
		initView();
	}

	private void initView() {
		LinearLayout all_title_lin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
		all_title_lin.setVisibility(View.GONE);
		
		TextView all_title_right = (TextView) findViewById(R.id.new_all_title_right);
		all_title_right.setText("");
		all_title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.newrealauth_bindcard_tips_tv);
		// substring(length - 4) needs PHONENO to hold at least four characters; for "13800001234"
		// it yields "1234".
		tv.setText("*该银行卡的预留手机号需为尾号为"+ SXAppClient.PHONENO.substring(SXAppClient.PHONENO.length()-4)+"的号码");
		Button newrealauth_bindcard_tips_btn = (Button) findViewById(R.id.newrealauth_bindcard_tips_btn);
		newrealauth_bindcard_tips_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, RealNameBindCardFragment.class);
				startActivity(intent);
				finish();
			}
		});
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back key-downs are consumed without finishing; other keys return false.
	        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
	            return true;
	        }
	        return false;
	    }
	
}
