/*
 * Success screen shown after registration. The auth button opens RealauthOneTipActivity and closes
 * this screen, while the second button's listener does nothing. onKeyDown returns false for a back
 * key press without calling super, and reports every other key as handled.
 */
package com.mirolio.sxsdk.rigister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.realauth.RealauthOneTipActivity;

public class RegistSucActivity extends Activity {

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_suc);

		this.activity = this;

		init();
	}

	/**
	 * 初始化view
	 */
	private void init() {

		Button authBtn = (Button) findViewById(R.id.regist_suc_auth_btn);
		authBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, RealauthOneTipActivity.class);
				RegistSucActivity.this.startActivity(intent);
				
				// Finishing here removes the success screen, so it is not on the back stack behind
				// the next screen.
				RegistSucActivity.this.finish();
			}
		});

		Button useTv = (Button) findViewById(R.id.regist_suc_use_tv);
		// The empty listener means tapping this button has no effect.
		useTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super.onKeyDown, so the activity's
		// own onKeyDown handling of back is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return false;
			}
		}
		// Every other key is reported as consumed and is not passed on.
		return true;
	}
}
