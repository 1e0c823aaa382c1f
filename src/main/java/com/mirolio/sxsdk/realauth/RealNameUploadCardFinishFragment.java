/*
 * Shows a six-second countdown after the card upload and then closes itself. The
 * FinishCountDownTimer inner class drives both the label and the automatic finish. The confirm
 * button and the back key cancel the timer and finish early. The title bar is hidden but still
 * carries the same handler.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

import java.io.Serializable;

/**
 * 卡信息上传完成页面，倒计时结束后自动关闭
 */
public class RealNameUploadCardFinishFragment extends Activity implements
		OnClickListener, Serializable {

	private Activity activity;
	private TextView finishRight, countdown;
	private FinishCountDownTimer countdownTimer;
	private TextView hintTv;
	private String cardnoStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_realauth_realnameuploadcardfinish);
		activity = this;
		init();
	}

	private void init() {
		LinearLayout all_title_lin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
		all_title_lin.setVisibility(View.GONE);
		
		all_title_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timer is cancelled before finishing, so its onFinish does not call finish
				// again on a page that is already closing.
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				activity.finish();
			}
		});

		finishRight = (TextView) findViewById(R.id.my_realauth_bankcard_btn);
		finishRight.setOnClickListener(this);
		countdown = (TextView) findViewById(R.id.realnameuploadfinish_countdown);
		// 6000 ms with 1000 ms ticks. onTick shows whole seconds by integer division, so 5999 ms
		// left displays "5s".
		countdownTimer = new FinishCountDownTimer(6000, 1000);
		countdownTimer.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_realauth_bankcard_btn) {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			activity.finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	class FinishCountDownTimer extends CountDownTimer {
		public FinishCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countdown.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Cancelling here has no further effect, since the timer has already run out; finish
			// is the real action.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			activity.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed: the timer is stopped and the page closes, the same as with the
		// confirm button.
		case KeyEvent.KEYCODE_BACK:
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			activity.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
