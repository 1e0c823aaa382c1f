/*
 * Shows why real-name identity verification failed and lets the user retry or leave. The cause
 * text is chosen from the failStr extra by its prefix. Every way out except one posts three string
 * events on the default EventBus, so subscribers that compare against those strings can finish
 * themselves before this screen closes. The back key is swallowed, which leaves the title bar and
 * the two buttons as the only exits.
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

import org.simple.eventbus.EventBus;

/**
 * 实名身份证识别失败提示页面
 */
public class FaceRecognitionFailActivity extends Activity {
	private Activity mActivity;
	private Button retstart_shoot, exit_rt;
	private TextView failCause;
	private String failStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_rt_fail_activity);
		mActivity = this;
		Intent local = getIntent();
		EventBus.getDefault().register(this);
		// failStr must be present, because initView and the retry click both call startsWith on
		// it.
		failStr = local.getStringExtra("failStr");
		initView();
	}

	private void initView() {
		LinearLayout all_title_lin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
		all_title_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("NewRealauthStartShootActivity");
				EventBus.getDefault().post("SmallloanRealauthActivity");
				EventBus.getDefault().post("SmallLoanFaceStartActivity");
				finish();
			}
		});

		failCause = (TextView) findViewById(R.id.face_rt_fail_cause);
		// Two known prefixes get fixed messages. Any other text is shown as it is after the cause
		// label, so a failStr of "网络超时" appears as "失败原因：网络超时".
		if (failStr.startsWith("身份对比")){
			failCause.setText("失败原因：无法确定为本人,请重试!");
		}else if (failStr.startsWith("身份证审核失败")){
			failCause.setText("失败原因：身份证照片不清晰或身份证照片与联网核查照片不一致,请使用正确的身份证重试!");
		} else {
			failCause.setText("失败原因：" + failStr);
		}
		
		retstart_shoot = (Button) findViewById(R.id.face_rt_fail_button);
		exit_rt = (Button) findViewById(R.id.face_rt_fail_exitbutton);

		retstart_shoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An identity-comparison failure only closes this screen and returns to whatever
				// lies beneath it. Any other failure closes the chain through the events and
				// restarts from the shooting page.
				if (failStr.startsWith("身份对比")){
					finish();
				}else{
					EventBus.getDefault().post("NewRealauthStartShootActivity");
					EventBus.getDefault().post("SmallloanRealauthActivity");
					EventBus.getDefault().post("SmallLoanFaceStartActivity");
					
					Intent intent = new Intent(mActivity, NewRealauthStartShootActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		exit_rt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("NewRealauthStartShootActivity");
				EventBus.getDefault().post("SmallloanRealauthActivity");
				EventBus.getDefault().post("SmallLoanFaceStartActivity");
				
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true without finishing, so the key is consumed and ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
