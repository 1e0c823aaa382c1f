/*
 * Success screen that ends the verification flow. Its single button opens BindingAtActivity and
 * closes this page, and the back key finishes the page without opening anything.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindingAtActivity;

/**
 * 成功页面
 */
public class FaceRecotionfinishActviity extends Activity{
	private Button finishbtn;
	private Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_realname_finish_activity);
		mActivity = this;
		initView();
	}
	
	private void initView() {
		finishbtn = (Button) findViewById(R.id.face_realauth_btn);
		finishbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, BindingAtActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the key-down of back is handled here. Every other key or action returns false,
	        // so it is reported as not handled and super is never called.
	        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
	        	finish();
	            return true;
	        }
	        return false;
	    }
}
