/*
 * Builds the JSON request envelope for the SDK's backend, configures PassGuard secure keyboards
 * for login and payment passwords, and sends three encrypted service calls over OkHttpUtils. Each
 * call first passes its body through SetJsonHeadReqMsg, which wraps it with a header (auth code,
 * device id, request serial, timestamp, channel, service name, version) under the service's base
 * name and can encrypt it; an empty result makes the call return without sending. Each response is
 * decrypted with the same UXUNMSGEncrypt singleton, and the service-specific response object is
 * read. The outcome goes back to the caller's Handler as a Message whose what code depends on
 * retcode. The keyboard initializers register callbacks that change a layout's bottom padding and
 * validate the input when the keyboard hides.
 */
package com.mirolio.sxsdk.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.passguard.PassGuardEdit;
import cn.passguard.doAction;

import com.mirolio.sxsdk.custom.MyBankCardEntity;
import com.mirolio.sxsdk.dncry.AESEDncryption;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
	/**
	 * Shared formatter behind GetNowDateTime, which fills the trandatetime header field.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// 组织请求数据
	public static String SetJsonHeadReqMsg(Activity activity, JSONObject Result, ServiceCodeEnum sce, int encryp) {
		// The result has the shape {baseName: {msghead: {...}, msgreq: Result}}, serialized or
		// encrypted; on a JSONException the method returns the empty string, which every caller
		// here treats as a signal not to send.
		String authStr = null;
		JSONObject rootJson = new JSONObject();
		String returnStr="";
		try {
			JSONObject data = new JSONObject();
			JSONObject data2 = new JSONObject();
			// 按服务码设置authcode：部分服务码为空，部分为固定值，其余在token为空时使用固定值
			if (sce.getCommonId() == 74 || sce.getCommonId() == 195) {
				data2.put("authcode", "");
			} else if (sce.getCommonId() == 701 || sce.getCommonId() == 220 || sce.getCommonId() == 227
					|| sce.getCommonId() == 221 || sce.getCommonId() == 224 || sce.getCommonId() == 226
					|| sce.getCommonId() == 311) {
				data2.put("authcode", "123456");
			} else if(TextUtils.isEmpty(SXAppClient.TOKENSTR)) {
				data2.put("authcode", "123456");
			}else {
				data2.put("authcode", SXAppClient.TOKENSTR);
			}
			// Device id is built by getClientDeviceInfo, e.g. "imei|<imei>|system" followed by the
			// OS release string.
			data2.put("devno", getClientDeviceInfo(activity));// 设置设备号
			data2.put("reqsn", getReqsn());// 流水号
			data2.put("trandatetime",GetNowDateTime());// 获取当前时间
			data2.put("tranchannel", "007");// 交易渠道
			data2.put("servicename", sce.getServiceName());// 服务码名称
			data2.put("version", getVersionName(activity));
			
			// putOpt skips a null value, so a null Result leaves msgreq out of the envelope
			// instead of failing.
			data.putOpt("msghead", data2);
			data.putOpt("msgreq", Result);
			// The service's base name becomes the single top-level key, so the server reads the
			// message type from it.
			rootJson.putOpt(sce.getBaseName(), data);

			Logs.i("my", "请求报文"+sce.getServiceName());

			// Only encryp == 1 encrypts; the service's common id is passed to the encryptor along
			// with the text. Any other value sends the plain JSON string.
			if(encryp==1){
				authStr=UXUNMSGEncrypt.getInstance().encrypt(rootJson.toString(),sce.getCommonId());
				returnStr=authStr;
			}else{
				returnStr=rootJson.toString();
			}
		} catch (JSONException e) {
			Logs.i("my", e.toString());
			e.printStackTrace();
		}
		return returnStr;
	}

	/**
	 * 密码控件初始化
	 */
	public static void initPassGuard(final Activity activity, String a, final PassGuardEdit edit, final String checkContent, final LinearLayout layout) {
		// The UnsatisfiedLinkError is only logged, so configuration goes on even if the native
		// library cannot be loaded.
		try { System.loadLibrary("PassGuard"); } catch (UnsatisfiedLinkError e) { Logs.i("my", e.toString()); }
		// Runs when the secure keyboard hides. It removes the padding added by showAction, then
		// checks the login password on the UI thread and clears the field with a dialog when the
		// check fails.
		doAction hideAction = new doAction() {
			@Override
			public void doActionFunction() {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(layout!=null){
							layout.setPadding(0, 0, 0, 0);
						}
						/** 小于8位,不能为空,大于16位输入框制止输入,所以不需要判断 */
						// 当用户未输入任何内容直接点击时,不进行任何操作
						if(TextUtils.isEmpty(edit.getText())) {
							return;
						}
						
						//假如长度小于8,清空输入框
						if (edit.getLength()<8) {
							edit.clear();
							SxUtils.ToastshowDialogView(activity, "温馨提示", "登录密码须由8-16位数字、字母或符号混合组成。", "111");
							return;
						}
						
						//假如长度够，则进行格式匹配,如果不匹配则清空输入框
						if (!edit.checkMatch()) {
							edit.clear();
							SxUtils.ToastshowDialogView(activity, "温馨提示",
									"登录密码须由8-16位数字、字母或符号混合组成。", "111");
							return;
						}
					}
				});
			}
		};

		// Pads the layout's bottom by the keyboard height so the content above stays visible while
		// the keyboard is open.
		doAction showAction = new doAction() {
			@Override
			public void doActionFunction() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int keyBoardHeight = edit.getKeyboardHeight();
						if(layout!=null){
							layout.setPadding(0, 0, 0, keyBoardHeight);
						}
						Logs.i("===========高度为：" + keyBoardHeight);
					}
				});
			}
		};

		// The show and hide actions are registered only when checkContent is "1", and checkContent
		// must not be null. With any other value the field gets no padding changes and no length
		// or format check.
		if (checkContent.equals("1")) {
			edit.setKeyBoardShowAction(showAction);
			edit.setKeyBoardHideAction(hideAction);
		}
		PassGuardEdit.setLicense(SXAppClient.passguarkey);
		edit.setEncrypt(true);
		edit.setMaxLength(16);
		edit.setButtonPress(true);

		edit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);

		// 禁止键盘可以输入键盘之外的字符，比如空格之类。
		edit.setClip(false);
		// Requires 8 to 16 characters that are not all digits, not all letters and not all
		// symbols.
		edit.setMatchRegex("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,16}$");
		// 监听点击外界的view时键盘是否消失
		edit.setWatchOutside(true);

		// All settings above are applied before the keyboard is initialized.
		edit.initPassGuardKeyBoard();
	}

	/**
	 * 支付密码控件初始化
	 */
	public static void initBankNumberPassGuard(final Activity activity, String a, final PassGuardEdit edit, final LinearLayout layout) {
		try { System.loadLibrary("PassGuard"); } catch (UnsatisfiedLinkError e) { Logs.i("my", e.toString()); }
		// Same padding behavior as the login keyboard; here both actions are always registered.
		doAction showAction = new doAction() {
			@Override
			public void doActionFunction() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int keyBoardHeight = edit.getKeyboardHeight();
						if(layout!=null){
							layout.setPadding(0, 0, 0, keyBoardHeight);
						}
					}
				});
			}
		};

		// Checks the payment PIN when the keyboard hides: an empty field is left alone, and a
		// wrong length or a weak pattern clears it.
		doAction hideAction = new doAction() {
			@Override
			public void doActionFunction() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if(layout!=null){
							layout.setPadding(0, 0, 0, 0);
						}

						// 当用户未输入任何内容直接点击时,不进行任何操作
						if(TextUtils.isEmpty(edit.getText())) {
							return;
						}

						// 假如长度不够,清空输入框
						if (edit.getLength() != 6) {
							edit.clear();
							SxUtils.ToastshowDialogView(activity, "温馨提示", "支付密码为6位数字，不能包含6个连续数字或5位（含）以上重复数字。", "111");
							return;
						}

						// 假如长度够，则进行弱口令匹配,如果匹配则清空输入框
						if (edit.checkMatch()) {
							edit.clear();
							SxUtils.ToastshowDialogView(activity, "温馨提示", "支付密码为6位数字，不能包含6个连续数字或5位（含）以上重复数字。", "111");
							return;
						}
					}

				});
			}
		};

		edit.setKeyBoardShowAction(showAction);
		edit.setKeyBoardHideAction(hideAction);
		PassGuardEdit.setLicense(SXAppClient.passguarkey);
		edit.setEncrypt(true);
		edit.setMaxLength(6);
		edit.setButtonPress(true);	// 设置按钮点击后是否有动画。
		edit.setClip(false);	// 禁止键盘可以输入键盘之外的字符，比如空格之类。
		// Restricts input to the numeric pad, in line with the 6-digit rule.
		edit.useNumberPad(true);
		edit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
		edit.setWatchOutside(true);	// 监听点击外界的view时键盘是否消失
		// 弱口令：重复数字或连续数字
		edit.setMatchRegex("^(\\d)\\1{0,3}[^\\1]{1}\\1{1,4}$|\\d{0,1}(\\d)\\2{4}\\d{0,1}|" +
				"(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){5}"
				+ "\\d|(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){5}\\d)");

		edit.initPassGuardKeyBoard();

	}

	/*
	 * 获取客户端设备信息
	 */
	public static String getClientDeviceInfo(Context ctx) {
		String sn = null;
		String UUID = null;

		// getDeviceId gives "imei|<imei>" on success or "a[]" if reading the telephony id throws.
		String dvcId = getDeviceId(ctx);

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			sn = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ignored) {

			Logs.e("TAG", "get the system sn ERROR!", ignored);

		}

		// The OS release is appended to the device id, e.g. "imei|<imei>|system" followed by the
		// release string.
		UUID = dvcId + "|system" + Build.VERSION.RELEASE;

		return UUID;
	}

	/*
	 * 获取唯一标识
	 */
	public static String getDeviceId(Context context) {
		// The "a[" prefix and "]" suffix are returned only on the exception path, which yields
		// "a[]".
		StringBuilder deviceId = new StringBuilder();
		// 渠道标志
		deviceId.append("a");

		try {
			deviceId.append("[");
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// IMEI（imei）
				String imei = telephonyManager.getDeviceId();
			// A successful read returns here, so the builder contents are discarded on this path.
			return "imei" + "|" + imei;
		} catch (Exception e) {
			e.printStackTrace();
		}
		deviceId.append("]");
		Logs.d("getDeviceId : ", deviceId.toString());
		return deviceId.toString();
	}

	public static String getReqsn() {
		long systime = 0l;
		StringBuilder seq = new StringBuilder();
		String seqno = null;
		Date dt = new Date();
		Format simDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		// Random integer from 0 to 999999 with no fixed width; for example 4821 followed by the
		// 14-digit yyyyMMddHHmmss stamp gives an 18-digit seqno.
		systime = (long) (new Random().nextDouble() * 1000000);
		seqno = String.valueOf(systime) + simDateFormat.format(dt);
		// The plain seqno is never sent; it is AES-encrypted and hex-encoded, and if encryption
		// throws, an empty string is returned.
		AESEDncryption aes = new AESEDncryption();
		try {
			seq.append(AESEDncryption.bytesToHex(aes
					.encryptByte(seqno)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seq.toString();
	}

	public static String GetNowDateTime(){
		Date date = new Date();
		return sdf.format(date);
	}


	/**
	 * 获取 VersionCode
	 */
	public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		// Stays 0 when the package lookup throws NameNotFoundException.
		int version = 0;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取VersionName版本
	 * 
	 * @return 9.9.9
	 */
	public static String getVersionName(Context context) {
		// Returns a fixed string, so the version header field never reflects the installed
		// package.
		return "9.9.9";
	}

	/**
	 * 获取密码控件公钥
	 */
	public static void GETPassWordValue(final Activity actity,
			final PassGuardEdit passwordEdit, final Handler mHandler,
			final int fage, final int checkFage) {

		// The only body field is isLogin "0"; the request is always sent encrypted.
		JSONObject reqData = new JSONObject();
		try {
			reqData.put("isLogin", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String str = SetJsonHeadReqMsg(actity, reqData,
				ServiceCodeEnum.GETPASSVALUE, 1);
		if (TextUtils.isEmpty(str)) {
			return;
		}

		// Unlike the two bank-card calls, no explicit timeouts are set here, and onError only
		// logs, so the Handler gets no message on a network failure.
		OkHttpUtils
				.postString()
				.url(SXAppClient.HTTPURL)
				.tag(actity)
				.content(str)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						handleResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Logs.i("my","获得密码因子请求失败:"+e.toString());
					}

					public void handleResponse(String rep, int id) {
						try {
							String s = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(rep));
							Logs.i("my","获得密码因子请求成功:"+s);
							// A decrypted body equal to "888888" is shown as an operation-timeout
							// dialog, and the Handler is not notified.
							if("888888".equals(s)){
								SxUtils.ToastshowDialogView(actity, "温馨提示",
										"操作已超时", "loginOvertime");
								return;
							}
							JSONObject result = new JSONObject(s)
									.getJSONObject("getPasswordKeyRspMsg");
							JSONObject msgrsp = result.getJSONObject("msgrsp");

							if (msgrsp.get("retcode").equals(
									"0000")) {
								String idStr = msgrsp.getString("id");
									String keystr = msgrsp.getString("keystr");
								// The returned key is set on the password field before any message
								// is sent, so the handler can rely on the field already holding
								// the key.
								passwordEdit.setCipherKey(keystr);
								// fage 100 sends what 100 with the id. Otherwise what is 1001,
								// carrying keystr when checkFage is 1 and the id in all other
								// cases.
								if (fage == 100) {// getPassForget
									android.os.Message m = new android.os.Message();
									m.what = 100;
									m.obj = idStr;
									mHandler.sendMessage(m);
								} else {
									if (checkFage == 1) {
										android.os.Message m = new android.os.Message();
										m.what = 1001;
										m.obj = keystr;
										mHandler.sendMessage(m);
									} else {
										android.os.Message m = new android.os.Message();
										m.what = 1001;
										m.obj = idStr;
										mHandler.sendMessage(m);
									}
								}

							} else {
								// A non-"0000" retcode sends what 4040 with the server's retshow
								// text.
								android.os.Message m = new android.os.Message();
								m.what = 4040;
								m.obj = msgrsp.get("retshow").toString();
								mHandler.sendMessage(m);
							}
						} catch (Exception e) {
							// A parse or decrypt failure only dismisses the progress dialog and
							// logs; the Handler gets nothing.
							SxUtils.DialogDismiss(actity);
							Logs.i("my","获得密码因子成功但报文解密失败");
						}
					}

				});
	}

	/**
	 * 绑定银行卡之前查询是否可绑卡
	 */
	public static void addBankQuery(final Activity activity, final Handler handler) {

		JSONObject reqData = new JSONObject();

		try {
			// 一、发送请求
			reqData.put("memberno", SXAppClient.MEMBERNO);// 会员号
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Encrypted query keyed on the member number; success sends what 132 and any failure sends
		// what 133.
		String str = SetJsonHeadReqMsg(activity, reqData,
				ServiceCodeEnum.ADDBANKQUERY, 1);
		if (TextUtils.isEmpty(str))return;

		// Connect, read and write timeouts are each 30 seconds.
		OkHttpUtils
				.postString()
				.url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(str)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L) .execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						handleResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						SxUtils.DialogDismiss(activity);
						android.os.Message mm = new android.os.Message();
						mm.what = 133;
						mm.obj = "连接服务器失败";
						handler.sendMessage(mm);

						Logs.i("my","加卡认证请求失败:"+e.toString());
					}

					public void handleResponse(String rep, int id) {
						// The dialog is dismissed before parsing, so it closes even when
						// decryption later throws.
						SxUtils.DialogDismiss(activity);
						try {
							String s = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(rep));
							Logs.i("my","加卡认证请求成功:"+s);
							if("888888".equals(s)){
								SxUtils.ToastshowDialogView(activity, "温馨提示",
										"操作已超时", "loginOvertime");
								return;
							}
							JSONObject result = new JSONObject(s)
									.getJSONObject("checkIsCanBindCardRspMsg");
							JSONObject msgrsp = result.getJSONObject("msgrsp");

							if (msgrsp.get("retcode").equals(
									"0000")) {
								handler.sendEmptyMessage(132);

							} else {
								// failed
								android.os.Message mm = new android.os.Message();
								mm.what = 133;
								mm.obj = msgrsp.getString("retshow");
								handler.sendMessage(mm);
							}
						} catch (Exception e) {
							Logs.i("my","加卡认证成功但报文解密失败");
						}
					}

				});
	}

	/**
	 * 查询银行卡
	 */
	public static void SELECTBANKLIST(final Activity activity,
			final Handler handler) {

		JSONObject reqData = new JSONObject();

		JSONObject bodyInfo = new JSONObject();

		try {

			// Asks for the first page of at most 20 cards; later pages are not requested.
			reqData.put("indexpage", "1");// 当前页数
			reqData.put("pagesize", "20");// 页记录数

			bodyInfo.put("memberno", SXAppClient.MEMBERNO);

			// The member number is nested in a memberacc object instead of sitting at the top
			// level of the body.
			reqData.put("memberacc", bodyInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outcomes are what 1 with the card list, what 2 for no cards, and what 4040 for a server
		// or network failure.
		String str = SetJsonHeadReqMsg(activity, reqData,
				ServiceCodeEnum.BANKCARDLIST, 1);
		if (TextUtils.isEmpty(str))return;

		OkHttpUtils
				.postString()
				.url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(str)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build() .connTimeOut(30000L)
		.readTimeOut(30000L)
		.writeTimeOut(30000L).execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						handleResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						SxUtils.DialogDismiss(activity);
						android.os.Message mm = new android.os.Message();
						mm.what = 4040;
						mm.obj = "连接服务器失败";
						handler.sendMessage(mm);
					}

					public void handleResponse(String rep, int id) {
						SxUtils.DialogDismiss(activity);
						try {
							String s = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(rep));
							Logs.i("my","查询银行卡列表请求成功:"+s);
							if("888888".equals(s)){
								SxUtils.ToastshowDialogView(activity, "温馨提示",
										"操作已超时", "loginOvertime");
								return;
							}
							JSONObject result = new JSONObject(s)
									.getJSONObject("memberacclistRspMsg");
							JSONObject msgrsp = result.getJSONObject("msgrsp");

							if (msgrsp.get("retcode").equals(
									"0000")) {
								// The whole decrypted string is handed to GetBankListData, which
								// parses it again to build the card entities.
								List<MyBankCardEntity> listData = GetRspMsgData
										.GetBankListData(s);
								// A null and an empty list are both reported as what 2, with no
								// object attached.
								if (listData != null
										&& listData.size() != 0) {
									android.os.Message mm = new android.os.Message();
									mm.what = 1;
									mm.obj = listData;
									handler.sendMessage(mm);
								} else {
									handler.sendEmptyMessage(2);
								}
							} else {
								// failed
								android.os.Message mm = new android.os.Message();
								mm.what = 4040;
								mm.obj = msgrsp.getString("retshow");
								handler.sendMessage(mm);
							}
						} catch (Exception e) {
							Logs.i("my","查询银行卡列表成功但报文解密失败");
						}
					}

				});
	}
}
