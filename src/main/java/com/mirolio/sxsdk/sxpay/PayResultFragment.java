/*
 * Shows the outcome of a payment and reports it to the host through SXAppClient.mCallback. The
 * "mBundle" extra supplies the price, order number, error text, status flag and title. Flag "1"
 * shows the success panel with an optional discount line, "3" shows a processing panel, and
 * anything else shows the error panel; the last two run an 8-second auto-exit countdown. Every
 * exit (finish button, activity image, Back key or countdown end) cancels the timer, posts
 * "PayDetailFragment" and "exitsdk" on the default EventBus, reports the result and finishes.
 * Meanwhile it queries a promotion for the order and hands the returned links to a main-thread
 * Handler that shows the images.
 */
package com.mirolio.sxsdk.sxpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.CommonWebViewMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 支付结果页
 */
public class PayResultFragment extends Activity implements View.OnClickListener {

	private Activity activity;
	private ResultCountdownTimer mc;
	private LinearLayout sucRel, errorLin;
	private TextView errorMsg,ordernoTv, priceTv,errorTime,randompriceTv;
	/**
	 * retUrl starts as "", so the Handler's empty check keeps the activity image hidden until a
	 * successful query fills it.
	 */
	private String price,orderno, flag, errorMsgStr, retUrl = "", imgUrl,
			dkimgurl,title;
	private ImageView schoolImg, dkImg;
	private Handler hand;
	private Bundle bundle;
	private TextView handingTv,rqPhoneTv,randomprice_tip;//random-priceTv
	private RelativeLayout randmoprice_lay;//random-price-layout
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_fragment_result);	
		activity = this;
		// The "mBundle" extra is required, since every field below is read from it without a null
		// check. flag must also be non-null, because flag.equals is called on it here and on every
		// exit path.
		bundle = getIntent().getBundleExtra("mBundle");
		price = bundle.getString("price");
		orderno=bundle.getString("payNo");
		errorMsgStr = bundle.getString("errorMsg");
		flag = bundle.getString("errorFlag");
		title = bundle.getString("title");
		EventBus.getDefault().register(this);
		init();
		queryschoolactivity();
	}
	/**
	 * 初始化界面
	 */
	private void init() {
		rqPhoneTv=(TextView) findViewById(R.id.pay_fragment_result_rqphone);
		handingTv = (TextView)findViewById(R.id.pay_handing_msg_tv);		
		randomprice_tip = (TextView)findViewById(R.id.pay_fragment_result_randomprice_tip);
		randompriceTv  = (TextView)findViewById(R.id.pay_fragment_result_randomprice_price);
		randmoprice_lay  = (RelativeLayout)findViewById(R.id.pay_fragment_result_randomprice_lay);
		schoolImg=(ImageView) findViewById(R.id.pay_fragment_result_schoolimg);
		schoolImg.setOnClickListener(this);
		dkImg = (ImageView) findViewById(R.id.pay_fragment_result_dkimg);
		dkImg.setOnClickListener(this);
		sucRel = (LinearLayout) findViewById(R.id.pay_suc_rel);
		errorLin = (LinearLayout) findViewById(R.id.pay_error_lin);
		errorTime = (TextView) findViewById(R.id.pay_error_time_tv);
		errorMsg = (TextView) findViewById(R.id.pay_error_msg_tv);
		// Appending "" turns a null error text into the literal text "null" instead of throwing.
		errorMsg.setText(errorMsgStr + "");
		ordernoTv = (TextView) findViewById(R.id.pay_result_orderno_tv);
		priceTv = (TextView) findViewById(R.id.pay_result_price_tv);
		if (flag.equals("1")) {
			sucRel.setVisibility(View.VISIBLE);
			// A discount is shown only when SXAppClient.payrandommoney is non-empty and not "0".
			if(TextUtils.isEmpty(SXAppClient.payrandommoney) || SXAppClient.payrandommoney.equals("0")){
				priceTv.setText(price + "元");	
			}else{
				// In discount mode ordernoTv is reused to show the paid price in red. priceTv
				// shows the pre-discount amount, greyed and struck through, computed by
				// SxUtils.doublesum from the price and the discount.
				randmoprice_lay.setVisibility(View.VISIBLE);
				ordernoTv.setVisibility(View.VISIBLE);
				randomprice_tip.setText("支付立减金额");
				randompriceTv.setText("-"+SXAppClient.payrandommoney);
				// Both strings must parse as numbers; otherwise Double.valueOf throws
				// NumberFormatException.
				Double money = Double.valueOf(price);
				Double save = Double.valueOf(SXAppClient.payrandommoney);
				ordernoTv.setTextColor(getResources().getColor(R.color.red));
				ordernoTv.setText(price + "元");
				priceTv.setTextColor(getResources().getColor(R.color.gray));
				priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				priceTv.setText(SxUtils.doublesum(money,save)+"元");
			}
			
		} else {
			// Flag "3" reuses the error panel but swaps in the processing icon and text, and hides
			// the error message.
			if("3".equals(flag)){
				// Counts down 8,000 ms, ticking each second. When it ends, the result is reported
				// as if the user had pressed finish.
				mc = new ResultCountdownTimer(8 * 1000, 1000);
				mc.start();
				errorLin.setVisibility(View.VISIBLE);
				Drawable drawable= getResources().getDrawable(R.mipmap.payhanding);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				handingTv.setCompoundDrawables(null, drawable, null, null);
				handingTv.setTextColor(getResources().getColor(R.color.all_title_bg));
				handingTv.setText("交易处理中,请稍后");
				errorMsg.setVisibility(View.GONE);
			}else{
				mc = new ResultCountdownTimer(8 * 1000, 1000);
				mc.start();
				errorLin.setVisibility(View.VISIBLE);
			}
		
		}
		LinearLayout goback = (LinearLayout) findViewById(R.id.all_title_goback_linlay);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		TextView back = (TextView) findViewById(R.id.all_title_back_tv);
		back.setVisibility(View.GONE);
		TextView name = (TextView) findViewById(R.id.all_title_name);
		name.setText(title);
		Button finish = (Button) findViewById(R.id.pay_suc_finish_btn);
		finish.setText("完成");
		finish.setOnClickListener(this);
		// The Handler is created here, before queryschoolactivity runs, so a response always finds
		// it. Because it is built during onCreate, its callback runs on the main thread, where the
		// views may be touched.
		hand = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:/**查询界面返回的结果执行方法*/
					// The activity image is shown only when a link is present, since tapping it
					// opens retUrl.
					if (!TextUtils.isEmpty(retUrl)) {
						schoolImg.setVisibility(View.VISIBLE);
						Logs.i("my", "查询活动返回报文" + imgUrl);
						// NO_CACHE together with NO_STORE makes Picasso neither read nor fill its
						// memory and disk caches, so the image is fetched fresh each time.
						Picasso.get().load(imgUrl)
								.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE})
								.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[]{NetworkPolicy.NO_STORE})
								.into(schoolImg);
					}
					if (!TextUtils.isEmpty(dkimgurl)) {
						dkImg.setVisibility(View.VISIBLE);
						Picasso.get().load(dkimgurl)
								.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[]{MemoryPolicy.NO_STORE})
								.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[]{NetworkPolicy.NO_STORE})
								.placeholder(R.mipmap.rq_dk_img)
								.error(R.mipmap.rq_dk_img)
								.into(dkImg);
					}
					
					break;
				case 4040:
					// Uses the message object as the dialog text; a null obj prints "null".
					String errorMsg = (String) msg.obj;
					SxUtils.ToastshowDialogView(activity,"温馨提示",""+errorMsg, "111");					
					break;
				default:
					break;
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_suc_finish_btn) {
			if (mc != null) {
				mc.cancel();
			}
			// The two string events go to subscribers of the default EventBus before the host
			// callback is told the result.
			EventBus.getDefault().post("PayDetailFragment");
			EventBus.getDefault().post("exitsdk");
			if (flag.equals("1")) {
				// The reported text depends on the flag. "1" gives "success", "3" gives "paying"
				// plus the error text, and anything else gives "fail" plus the error text, e.g.
				// "failnull" when no error text was passed.
				SXAppClient.mCallback.payResult("success");
			}else if("3".equals(flag)){
				SXAppClient.mCallback.payResult("paying" + errorMsgStr);			
			} else {
				SXAppClient.mCallback.payResult("fail" + errorMsgStr);
			}
			activity.finish();
		} else if (id == R.id.pay_fragment_result_schoolimg) {
			if (mc != null) {
				mc.cancel();
			}
			EventBus.getDefault().post("PayDetailFragment");
			EventBus.getDefault().post("exitsdk");
			if (flag.equals("1")) {
				SXAppClient.mCallback.payResult("success");
			}else if("3".equals(flag)){
				SXAppClient.mCallback.payResult("paying" + errorMsgStr);
			} else {
				SXAppClient.mCallback.payResult("fail" + errorMsgStr);
			}
			// goUrl and tag "2" tell the web screen what to load; the result has already been
			// reported above.
			Intent intent = new Intent(activity,CommonWebViewMainActivity.class);
			intent.putExtra("goUrl", retUrl);
			intent.putExtra("tag", "2");
			// Opening the activity link reports the result, then ends this screen.
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
       
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit sequence and consumes the key, so the default back handling does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mc != null) {
				mc.cancel();
			}
			EventBus.getDefault().post("PayDetailFragment");
			EventBus.getDefault().post("exitsdk");
			if (flag.equals("1")) {
				SXAppClient.mCallback.payResult("success");
			}else if("3".equals(flag)){
				SXAppClient.mCallback.payResult("paying" + errorMsgStr);
			} else {
				SXAppClient.mCallback.payResult("fail" + errorMsgStr);
			}
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 倒计时结束继续完成流程
	 * 
	 */
	class ResultCountdownTimer extends CountDownTimer {

		public ResultCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors, so 7,999 ms left shows "7s".
			errorTime.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			if (mc != null) {
				mc.cancel();
			}
			EventBus.getDefault().post("PayDetailFragment");
			EventBus.getDefault().post("exitsdk");
			if (flag.equals("1")) {
				SXAppClient.mCallback.payResult("success");
			} else if("3".equals(flag)){
				SXAppClient.mCallback.payResult("paying" + errorMsgStr);
			}else {
				SXAppClient.mCallback.payResult("fail" + errorMsgStr);
			}
			activity.finish();
		}
	}

	/**
	 * 离开该界面时取消倒计时
	 */
	@Override
	public void onPause() {
		// Leaving the screen stops the countdown for good, since nothing restarts it on resume.
		// After that, the result is reported only when the user presses finish, the image or Back.
		if (mc != null) {
			mc.cancel();
		}
		super.onPause();
	}


	/**
	 * 查询学校活动接口
	 */
	public void queryschoolactivity() {
		String reqSysId;
		JSONObject queryJson = new JSONObject();
		try {
			// The request identifies the member, customer and phone number, uses fixed channel,
			// operation and service codes, and sends the payment number as platNo.
			queryJson.put("memberno", SXAppClient.MEMBERNO);
			queryJson.put("customerId", SXAppClient.CUSTOMERSID);
			queryJson.put("tranchannel", "007");
			queryJson.put("operType", "004");
			queryJson.put("serviceType", "006");
			queryJson.put("userName", SXAppClient.PHONENO);
			queryJson.put("platNo", orderno);
			queryJson.put("payUserNo", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Wraps the request body with its header for the activity-query service code. An empty
		// result means nothing could be built, so no request is sent.
		reqSysId = JsonData.SetJsonHeadReqMsg(activity, queryJson,
				ServiceCodeEnum.SCHOOLPAYQUERYACTIVITY, 1);
		if (TextUtils.isEmpty(reqSysId)) {
			return;
		}
		// Posts the JSON string with 30-second connect, read and write timeouts, tagged with this
		// activity.
		OkHttpUtils.postString().url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(reqSysId)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType
						.parse("application/json; charset=utf-8"))
				.build().connTimeOut(30 * 1000).readTimeOut(30 * 1000)
				.writeTimeOut(30 * 1000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						parseQueryResponse(response, id);
					}

					@Override
					public void onError(Call call,
							Exception e, int id) {
						// A failed request only dismisses any loading dialog and logs the error;
						// the images stay hidden.
						SxUtils.DialogDismiss(activity);
						Logs.i("my", "注册验证手机号请求失败:"
								+ e.toString());
					}

					/**
					 * 查询学校活动返回状态
					 */
					public void parseQueryResponse(
							String response, int id) {
						try {
							// The reply is decrypted before parsing. Any decryption error or
							// missing key is caught below, and the images stay hidden.
							String dncrptRspString = UXUNMSGEncrypt
									.getInstance()
									.decrypt(
											new JSONObject(
													response));
							Logs.i("my", "注册验证手机号请求成功:"+ dncrptRspString);							
							JSONObject obj = new JSONObject(dncrptRspString);
							JSONObject modifyRspMsg = obj.getJSONObject("checkOrderQualifiedRspMsg");
							JSONObject msgrsp = modifyRspMsg.getJSONObject("msgrsp");
							Object retcode = msgrsp.get("retcode");
							// retcode is fetched as an Object, so it matches only when the reply
							// holds the string "0000"; a numeric value is not equal to it.
							if(retcode.equals("0000")){
								retUrl = msgrsp.getString("resString");
								imgUrl=msgrsp.getString("imgSrc");
								dkimgurl=msgrsp.getString("isdkImg");
								// The three links are set before message 1 is sent, so the Handler
								// reads complete values. If any getString fails, no message is
								// sent.
								hand.sendEmptyMessage(1);
							}
							
						} catch (Exception e1) {
							Logs.i("my","注册验证手机号成功但报文解密失败");
						}
					}


				});

	}

}
