/*
 * Shows the total assets and two account balances passed in by the launching Intent, on a screen
 * whose status bar is tinted on Android 5.0 and later. The values are read once in onCreate and
 * written to the text views in init.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

public class MoneyDetailActivity extends Activity {
	private String sxfBalance;
	private String cfcBalance;
	private String totalStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar calls are wrapped so that any exception leaves the default bar in place
		// and the screen still loads.
		try {
			if (Build.VERSION.SDK_INT >= 21) {// 5.0以上修改状态栏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.total_money_bg));
			}
		} catch (Exception e) {

		}
		setContentView(R.layout.fragment_total_main);
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, and the concatenations in init print
		// that as text, for example ¥null or null for the total.
		sxfBalance = intent.getStringExtra("balanceStr");
		cfcBalance = intent.getStringExtra("cfcbalance");
		totalStr = intent.getStringExtra("totalassets");
		init();
	}

	private void init() {

		RelativeLayout total_sxf_balance_rel = (RelativeLayout) findViewById(R.id.total_sxf_balance_rel);
		RelativeLayout total_cfc_rel = (RelativeLayout) findViewById(R.id.total_cfc_rel);
		RelativeLayout total_sxc_rel = (RelativeLayout) findViewById(R.id.total_sxc_rel);
		RelativeLayout total_back_rel = (RelativeLayout) findViewById(R.id.total_back_rel);
		// The back row only finishes this screen and passes no result.
		total_back_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置各账户余额
		TextView total = (TextView) findViewById(R.id.total_tv);
		total.setText(""+totalStr);
		TextView total_cfc_balance_tv = (TextView) findViewById(R.id.total_cfc_balance_tv);
		TextView total_sxf_balance_tv = (TextView) findViewById(R.id.total_sxf_balance_tv);
		TextView total_sxc_balance_tv = (TextView) findViewById(R.id.total_sxc_balance_tv);
		total_sxf_balance_tv.setText("¥"+ sxfBalance);
		total_cfc_balance_tv.setText("¥"+cfcBalance);

	}


}
