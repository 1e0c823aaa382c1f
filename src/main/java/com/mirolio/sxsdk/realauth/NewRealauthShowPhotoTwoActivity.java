/*
 * Shows a photo read from a fixed path, turned 90 degrees, and offers two actions: retake it
 * through CameraActivity or go on to SmallloanRealauthActivity with the bundle received from the
 * caller. A successful retake returns an IdCardInfo whose JSON supplies the Issue and Valid
 * values, which are copied into that bundle before the photo is reloaded. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. A matching string event closes it.
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.fenbelix.engine.card.data.IdCardInfo;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.ocr.CameraActivity;
import com.mirolio.sxsdk.utils.Logs;

import java.io.File;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewRealauthShowPhotoTwoActivity extends Activity {
	private Activity mActivity;
	private Bundle mBundle;
	/**
	 * The photo is read from this path at startup and after each retake; nothing in this class
	 * writes the file.
	 */
	private String filepath = "/sdcard/ocrphoto2.jpg";
	private String payPsdFlag;
	private Button rephoto;
	private Button nextBtn;
	private ImageView showImg;
	private Bitmap bm, newBm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrealauth_show_photo_two_activity);
		mActivity = this;
		EventBus.getDefault().register(this);
		// The bundle is passed on as received, except that a retake adds the "issue" and "valid"
		// keys.
		mBundle = getIntent().getBundleExtra("mBundle");
		payPsdFlag = getIntent().getStringExtra("payPsdFlag");
		initview();
	}

	private void initview() {
		rephoto = (Button) findViewById(R.id.newrealauth_show_rephoto_two);
		nextBtn = (Button) findViewById(R.id.newrealauth_show_next_two);
		showImg = (ImageView) findViewById(R.id.newrealauth_show_img_two);
		File file = new File(filepath);
		if (file.exists()) {
			bm = BitmapFactory.decodeFile(filepath);
			// rotateBitmap may recycle bm and return a new bitmap, so a 1600x1200 decode is shown
			// as 1200x1600.
			newBm = rotateBitmap(bm, 90.0f);
			showImg.setImageBitmap(newBm);
		}
		rephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CameraActivity.class);
				intent.putExtra("ocrflag", "002");
				// onActivityResult checks only resultCode, not this request code 110.
				startActivityForResult(intent, 110);
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						SmallloanRealauthActivity.class);
				intent.putExtra("mBundle", mBundle);
				startActivity(intent);
				// Finishing here means Back from the next screen skips this one.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			if (data != null) {
				IdCardInfo mCard = (IdCardInfo) data
						.getSerializableExtra("idcardinfo");
				if (mCard != null) {
					try {
						// The bytes are decoded as GBK before parsing. A missing key or a decoding
						// error jumps to the catch, which skips both bundle writes that follow and
						// the image refresh.
						JSONObject json = new JSONObject(new String(mCard.getJsonBytes(), "gbk"));
						mBundle.putString("issue", json.getJSONObject("Issue").getString("value"));
						mBundle.putString("valid", json.getJSONObject("Valid").getString("value"));
						File file = new File(filepath);
						if (file.exists()) {
							bm = BitmapFactory.decodeFile(filepath);
							newBm = rotateBitmap(bm, 90.0f);
							showImg.setImageBitmap(newBm);
						}
					} catch (Exception e) {

					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (bm != null)
			bm.recycle();
		if (newBm != null)
			newBm.recycle();
		super.onDestroy();
	}

	/**
	 * 旋转图片
	 * 
	 * @param rotateBitmap 原图
	 * @param angle 旋转角度
	 * @return Bitmap
	 */
	private Bitmap rotateBitmap(Bitmap rotateBitmap, float angle) {
		if (rotateBitmap == null) {
			return null;
		}
		int width = rotateBitmap.getWidth();
		int height = rotateBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		// 围绕原地进行旋转
		Bitmap newBM = Bitmap.createBitmap(rotateBitmap, 0, 0, width, height,
				matrix, false);
		// createBitmap can hand back the source itself, so recycling it here would also destroy
		// the returned bitmap.
		if (newBM.equals(rotateBitmap)) {
			return newBM;
		}
		rotateBitmap.recycle(); // 删除旧的图形
		return newBM;
	}
	@Subscriber
	private void actionBus(String msg) {
		// Only this exact string closes the activity; any other String event is ignored.
		if ("NewRealauthShowPhotoTwoActivity".equals(msg)) {
			Logs.i("my","页面销毁");
			finish();
		}
	}

}
