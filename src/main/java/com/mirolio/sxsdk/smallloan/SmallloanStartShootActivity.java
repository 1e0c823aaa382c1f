/*
 * Starts the ID-card capture step. A non-empty marriFlag changes the title. The button opens
 * CameraActivity for OCR when the camera is usable, and shows a permission dialog otherwise. A
 * camera result with code 200 carries an IdCardInfo; its JSON bytes are decoded as GBK and split
 * by parseData into a Bundle of six text fields. The activity registers on the default EventBus in
 * onCreate and unregisters in onDestroy, where it also deletes two cached photos. A string event
 * naming this class closes it.
 */
package com.mirolio.sxsdk.smallloan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 开始拍摄界面
 */
public class SmallloanStartShootActivity extends Activity{
    private Button mstart_shoot;
    private Activity mActviity;
    private String marriFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrealauth_start_shoot_activity);	
		mActviity=this;
		marriFlag=getIntent().getStringExtra("marriFlag");
		if (TextUtils.isEmpty(marriFlag)) {
			marriFlag="";			
		}
		// This registration must be matched by the unregister in onDestroy, or the bus keeps a
		// reference to the finished activity.
		EventBus.getDefault().register(this);
		initview();	
	}


private void initview() {
	LinearLayout gobackLin=(LinearLayout)findViewById(R.id.new_back_all_title_lin);
	gobackLin.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			finish();
		}
	});
	TextView titlename=(TextView) findViewById(R.id.newrealauth_startshoot_name);
	// Only a non-empty flag changes the title; otherwise the layout's own title stays.
	if (!TextUtils.isEmpty(marriFlag)) {
		titlename.setText("配偶身份信息");
	}
	mstart_shoot=(Button)findViewById(R.id.newrealauth_start_shoot_button);
	mstart_shoot.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean  isCanUse=SxUtils.isCameraCanUse();
			 if(isCanUse){
					Intent intent=new Intent(mActviity,CameraActivity.class);
					intent.putExtra("ocrflag", "001");
			        // Uses request code 110 with ocrflag "001". onActivityResult below checks only
			        // the result code, not this request code.
			        startActivityForResult(intent, 110);
			}else{						
							SxUtils.ToastshowDialogView(mActviity,"温馨提示","相机权限已被禁用，请在示例钱包应用管理中启用相机权限。", "111");	
						}
			
		}
	});
}



@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// 200 is a custom result code from the camera screen, not RESULT_OK, so standard OK or cancel
	// results are ignored.
	if(resultCode==200&&data!=null){
		IdCardInfo idcardinfo = (IdCardInfo) data.getSerializableExtra("idcardinfo");
		if(idcardinfo!=null){
			try {	
			// The card data is decoded as GBK. An unsupported charset or any parse error is
			// swallowed by the empty catch, and the screen stays unchanged.
			String datastr=new String(idcardinfo.getJsonBytes(),"gbk");
			Bundle mbundle=parseData(datastr);
			mbundle.putString("marriFlag", marriFlag);
			} catch (Exception e) {
			}}
	}
	
}
/**
 * 解析扫描后图片信息字符串
 */

private Bundle parseData(String data){
	// Each of Name, Sex, Folk, Birt, Addr and Num must be an object holding a "value" string.
	// Fields are copied in that order, and a JSONException stops the rest, so if "Folk" is missing
	// the Bundle holds only name and sex. The method never returns null.
	Bundle myBundle=new Bundle();
	try {
		JSONObject jobject=new JSONObject(data);
		JSONObject name = jobject.getJSONObject("Name");			
		String nameString = name.getString("value");
		myBundle.putString("name", nameString);
		JSONObject sex = jobject.getJSONObject("Sex");
		String sexString = sex.getString("value");
		myBundle.putString("sex", sexString);
		JSONObject folk = jobject.getJSONObject("Folk");
		String folkString = folk.getString("value");
		myBundle.putString("folk", folkString);
		JSONObject birt = jobject.getJSONObject("Birt");
		String birtString = birt.getString("value");
		myBundle.putString("birt",birtString );
		JSONObject addr = jobject.getJSONObject("Addr");
		String addrString = addr.getString("value");
		myBundle.putString("addr", addrString);
		JSONObject num= jobject.getJSONObject("Num");
		String numString = num.getString("value");
		myBundle.putString("num", numString);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return myBundle;
}
@Override
protected void onDestroy() {
	// Deletes fixed photo paths left by the camera step, so card images do not outlive this
	// screen. A file that does not exist is simply skipped.
	File cachedImagea = new File("/sdcard/ocrphoto1.jpg");	
	if (cachedImagea.exists()) {
		cachedImagea.delete();
	}
 File cachedImageb = new File("/sdcard/ocrphoto2.jpg");
	
	if (cachedImageb.exists()) {
		cachedImageb.delete();
	}
	EventBus.getDefault().unregister(this);
	
	super.onDestroy();
}
/**
 * EventBus事件接收
 * @param action
 */
@Subscriber
private void actionBus( String action) {
	// Any other string posted on the bus is ignored here.
	if ("SmallloanStartShootActivity".equals(action)) {
		Logs.i("my", "SmallloanStartShootActivity页面销毁");
		finish();
	}
}
}
