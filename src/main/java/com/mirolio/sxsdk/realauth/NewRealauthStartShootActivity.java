/*
 * Entry point of the ID photo flow. After a camera check it starts CameraActivity in front-side
 * mode. On a successful result it turns the recognized JSON into a Bundle of name, sex, folk,
 * birt, addr and num and passes it to NewRealauthShowPhotoActivity. The page stays on the back
 * stack under the later screens and deletes both photo files they read when it is destroyed. It
 * finishes itself on the EventBus strings that name this class or "exitsdk".
 */
package com.mirolio.sxsdk.realauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenbelix.engine.card.data.IdCardInfo;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.ocr.CameraActivity;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SxUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 拍照开始页面
 */
public class NewRealauthStartShootActivity extends Activity {
	private Button mstart_shoot;
	private String payPsdFlag;
	private Activity mActviity;

	static {
		// A missing native library is only logged, so the class still loads and the page opens.
		try { System.loadLibrary("PassGuard"); } catch (UnsatisfiedLinkError e) { Logs.i("my", e.toString()); }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrealauth_start_shoot_activity);
		mActviity = this;
		EventBus.getDefault().register(this);
		initview();
	}

	private void initview() {
		LinearLayout all_title_lin = (LinearLayout) findViewById(R.id.new_back_all_title_lin);
		all_title_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mstart_shoot = (Button) findViewById(R.id.newrealauth_start_shoot_button);
		mstart_shoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the camera check fails, a dialog explains that camera permission is
				// disabled and no scan is started.
				if (SxUtils.isCameraCanUse()){
					Intent intent = new Intent(mActviity, CameraActivity.class);
					intent.putExtra("ocrflag", "001");
					startActivityForResult(intent, 110);
				}else{
					SxUtils.ToastshowDialogView(mActviity,"温馨提示","相机权限已被禁用，请在三峡付应用管理中启用相机权限。","111");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with a non-null IdCardInfo proceeds; anything else leaves the user
		// on this page.
		if (resultCode == 200) {
			if (data != null) {
				IdCardInfo mCard = (IdCardInfo) data
						.getSerializableExtra("idcardinfo");
				if (mCard != null) {
					try {
						String jStr = new String(mCard.getJsonBytes(), "gbk");
						Bundle mBundle = parseData(jStr);
						
						Intent intent = new Intent(mActviity, NewRealauthShowPhotoActivity.class);
						intent.putExtra("mBundle", mBundle);
						intent.putExtra("payPsdFlag",payPsdFlag);
						// This page is not finished here, so later screens can close it by posting
						// its name on the EventBus.
						startActivity(intent);

					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * 解析识别的身份证信息
	 * 
	 * @param result 识别结果JSON
	 * @return 身份证信息Bundle
	 */
	private Bundle parseData(String result) {

		Bundle mBundle = new Bundle();

		// Fields are read in order, and the first missing key stops parsing with a JSONException.
		// Values read before it are kept, so if Folk is absent the bundle holds only name and sex.
		try {
			JSONObject jsonArr = new JSONObject(result);
			JSONObject NameJson = jsonArr.getJSONObject("Name");
			mBundle.putString("name", NameJson.getString("value"));

			JSONObject SexJson = jsonArr.getJSONObject("Sex");
			mBundle.putString("sex", SexJson.getString("value"));

			JSONObject FolkJson = jsonArr.getJSONObject("Folk");
			mBundle.putString("folk", FolkJson.getString("value"));

			JSONObject BirtJson1 = jsonArr.getJSONObject("Birt");
			mBundle.putString("birt", BirtJson1.getString("value"));

			JSONObject AddrJson = jsonArr.getJSONObject("Addr");
			mBundle.putString("addr", AddrJson.getString("value"));

			JSONObject NumJson = jsonArr.getJSONObject("Num");
			mBundle.putString("num", NumJson.getString("value"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mBundle;
	}

	@Override
	protected void onDestroy() {
		// Both photo files written during the flow are removed when this page goes away.
		File file = new File("/sdcard/ocrphoto1.jpg");
		if (file.exists()) {
			file.delete();
		}
		
		File file2 = new File("/sdcard/ocrphoto2.jpg");
		if (file2.exists()) {
			file2.delete();
		}
		
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Subscriber
	private void actionBus(String msg) {
		if ("NewRealauthStartShootActivity".equals(msg)) {
			Logs.i("my","NewRealauthStartShootActivity页面销毁");
			finish();
		}
		if ("exitsdk".equals(msg)){
			finish();
		}
	}

}
