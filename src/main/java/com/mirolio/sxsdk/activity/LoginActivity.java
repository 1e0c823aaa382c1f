/*
 * Signs a member in with a phone number and a password typed into a secure keyboard field. It then
 * asks the server whether the account is bound and opens the screen that the reply code names. A
 * tap on the login button checks the inputs, shows a progress dialog and asks for a key. The
 * Handler receives the key id, stores it in keyId and sends the login request with the field's AES
 * ciphertext. A successful login writes the member number and token into static SXAppClient
 * fields, which checkAtRequest then reads, so the two requests must run in that order.
 */
package com.mirolio.sxsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.SdkMainActivity;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.realauth.NewRealauthStartShootActivity;
import com.mirolio.sxsdk.realauth.RealNameBindCardFragment;
import com.mirolio.sxsdk.sxpay.PayDetailFragment;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {


	private EditText eTMember;
	private ImageView deleteM;
	private ImageView deleteP;

	private Button goLogin;
	private TextView noteLoginTv;
	private PassGuardEdit loginPasset;
	/**
	 * Key id delivered to the Handler by the 1001 message; HttpLogin puts it in the request body,
	 * so it must be set before the login request is built.
	 */
	private String keyId;
	private Activity activity;
	/**
	 * Receives the results of the key request started from onClick; it is created during onCreate,
	 * so its messages are handled on the main thread.
	 */
	private Handler hand;
	private String isfinish;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = LoginActivity.this;

		initView();
	}

	/**
	 * Binds the views, wires the click and text listeners and builds the Handler; the login button
	 * starts disabled, and only the password watcher can enable it.
	 */
	private void initView() {

		// 设置标题头信息
		TextView title = (TextView) findViewById(R.id.all_title_name);
		LinearLayout goBack = (LinearLayout) findViewById(R.id.all_title_goback_linlay);
		goBack.setVisibility(View.VISIBLE);
		// 返回键
		goBack.setOnClickListener(this);
		title.setText("登录");
		noteLoginTv = (TextView) findViewById(R.id.activity_note_login_Tv);
		noteLoginTv.setOnClickListener(this);
		goLogin = (Button) findViewById(R.id.activity_login_button);
		goLogin.setOnClickListener(this);
		// 登录按钮的开启和关闭
		goLogin.setEnabled(false);
		// 取回密码
		TextView sueradd = (TextView) findViewById(R.id.activity_login_gorget_password);
		sueradd.setOnClickListener(this);
		// 注册
		TextView win = (TextView) findViewById(R.id.activity_login_register);
		win.setOnClickListener(this);

		// 账号
		eTMember = (EditText) findViewById(R.id.activity_login_member);
		// 手机号输入框默认获取焦点
		eTMember.requestFocus();
		// 删除账号
		deleteM = (ImageView) findViewById(R.id.activity_login_delete);
		deleteM.setOnClickListener(this);
		// 删除密码
		deleteP = (ImageView) findViewById(R.id.activity_login_delete2);
		deleteP.setOnClickListener(this);
		// 登录密码
		loginPasset = (PassGuardEdit) findViewById(R.id.activity_login_password);
		// 监听eText里的字符
		eTMember.addTextChangedListener(new TextWatcher() {
			// Shows the clear-account icon while the account field holds text and hides it once
			// the last character is deleted.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 控制删除按钮出现与隐藏
				if (TextUtils.isEmpty(eTMember.getText().toString())) {
					deleteM.setVisibility(View.GONE);
				} else {
					deleteM.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
		});
		// 手机号获取到焦点时，设置手机号删除按钮出现
		eTMember.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Hides the clear icon when focus leaves and, on regaining focus, shows it only if
			// text remains, so the icon appears only for a focused, non-empty field.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(eTMember.getText().toString())) {
						deleteM.setVisibility(View.VISIBLE);
					}
				} else {
					deleteM.setVisibility(View.GONE);
				}
			}
		});
		// 初始化键盘的方法
		JsonData.initPassGuard(activity, "", loginPasset, "", null);
		// 键盘字符监听
		loginPasset.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear-password icon follows the ciphertext rather than the visible text, so
				// it shows as soon as the secure field holds any input.
				if (TextUtils.isEmpty(loginPasset.getAESCiphertext())) {
					deleteP.setVisibility(View.GONE);
				} else {
					deleteP.setVisibility(View.VISIBLE);
				}
				// 设置登录按钮的点击和背景
				if (loginPasset.getLength() >= 8 && loginPasset.getLength() <= 16) {
					goLogin.setEnabled(true);
					goLogin.setBackgroundResource(R.drawable.login_button_selector);
				} else {
					goLogin.setEnabled(false);
					goLogin.setBackgroundResource(R.drawable.gray_round_shap);


				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		hand = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					// Code 1 is consumed with no action.
					case 1:
						break;
					// The login request is sent straight away with the account text and password
					// ciphertext as they stand when the key arrives.
					case 1001:
						// 获取秘钥成功
						keyId = (String) msg.obj;
						// 获取输入的手机号和密码
						String member = eTMember.getText().toString();
						String pass = loginPasset.getAESCiphertext();
						HttpLogin(member, pass);

						break;

					// Code 4040 carries a message string, which is shown in a dialog.
					case 4040:
						String result = (String) msg.obj;
						SxUtils.ToastshowDialogView(activity, "温馨提示", "" + result, "111");
						break;


				}
				// Returning true marks every message as handled, including codes that are not
				// listed.
				return true;
			}
		});
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.all_title_goback_linlay) {
			finish();
		} else if (id == R.id.activity_login_button) {

			// The empty check uses the field's plain text, while the request later sends the AES
			// ciphertext; an account shorter than 6 characters, such as 12345, is rejected before
			// any network call.
			String member = eTMember.getText().toString();
			String pass = loginPasset.getText().toString();
			// 验证手机号，密码的合法性
			if (TextUtils.isEmpty(member) || member.length() < 6) {
				Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(pass)) {
				Toast.makeText(activity, "请输入您的登录密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The progress dialog stays open across the key fetch, the login request and the
			// binding check. It is dismissed on login failure, on a request error, on an
			// unreadable reply, or when the binding check responds.
			SxUtils.showMyProgressDialog(activity, "正在加载", true);
			// 获取秘钥
			JsonData.GETPassWordValue(activity, loginPasset, hand, 1, 2);
		} else if (id == R.id.activity_login_delete) {
			eTMember.setText("");
		} else if (id == R.id.activity_login_delete2) {
			loginPasset.clear();
		} else if (id == R.id.activity_login_gorget_password) {
			SxUtils.binkBankFaileDialog(activity, "请下载三峡付找回登录密码", "loginpass", "");
		}
	}

	/**
	 * Builds the login body from keyId and the member's phone number and encrypted password, wraps
	 * it through SetJsonHeadReqMsg and posts it; an empty wrapped message ends the call with no
	 * request sent.
	 */
	public void HttpLogin(String userNo, String userpass) {
		JSONObject json = new JSONObject();
		try {
			json.put("keyId", keyId);
			json.put("checkflag", "1");
			json.put("sysflag", "EM");
			json.put("clientip", "172.16.0.1");

			JSONObject member = new JSONObject();
			member.put("phoneNo", userNo);
			member.put("loginPwd", userpass);
			json.put("member", member);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = JsonData.SetJsonHeadReqMsg(activity, json, ServiceCodeEnum.LOGIN, 1);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// Connect, read and write timeouts are each 30000 ms, so a stalled server reaches onError
		// after at most 30 seconds in any one phase.
		OkHttpUtils.postString()
				.url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(result)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.connTimeOut(30000)
				.readTimeOut(30000)
				.writeTimeOut(30000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String o, int i) {
						handleResponse(o, i);
					}

					@Override
					public void onError(Call call, Exception e, int i) {
						SxUtils.DialogDismiss(activity);
						SxUtils.ToastshowDialogView(activity, "温馨提示",
								e.toString(), "111");
						Logs.i("my", "登录请求失败:" + e.toString());

					}

					// Decrypts the reply, then reads memberRspMsg.msgrsp. Retcode 0000 stores the
					// member number and token and moves on to the binding check with the dialog
					// still open; any other code closes the dialog and shows retshow. A missing
					// key or a failed decrypt throws into the catch, which closes the dialog and
					// only logs.
					public void handleResponse(String response, int id) {
						try {
							String str = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
							Logs.i("my", "登录请求成功:" + str);
							JSONObject json1 = new JSONObject(str);
							JSONObject rspMsg = json1.getJSONObject("memberRspMsg");
							JSONObject msgrsp = rspMsg.getJSONObject("msgrsp");
							if (msgrsp.get("retcode").equals("0000")) {
								//登录成功获取MEMBERNO,TOKENSTR
								SXAppClient.MEMBERNO = msgrsp.getString("memberno");
								SXAppClient.TOKENSTR = msgrsp.getString("tokenstr");
								checkAtRequest();
							} else {
								SxUtils.DialogDismiss(activity);
								SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgrsp.get("retshow"), "111");
							}

						} catch (Exception e) {
							SxUtils.DialogDismiss(activity);
							Logs.i("my", "登录成功但报文解密失败");
						}


					}
				});
	}


	/*
	 * 查询是否绑定账户
	 */
	public void checkAtRequest() {
		// Sends the order context together with the member number stored by the login reply; every
		// value comes from static SXAppClient fields, so they must be filled before this runs.
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("appid", SXAppClient.appid);
			orderObj.put("merchantId", SXAppClient.merchantNo);
			orderObj.put("openId", SXAppClient.openid);
			orderObj.put("memberNo", SXAppClient.MEMBERNO);
			orderObj.put("out_trade_no", SXAppClient.orderNo);
			orderObj.put("total_fee", SXAppClient.orderMoney);
			orderObj.put("subject", SXAppClient.orderName);
			orderObj.put("returnFlag", SXAppClient.ftFlag);
			orderObj.put("param1", SXAppClient.tuikFlag);
			orderObj.put("returnWeb", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String reuslt = JsonData.SetJsonHeadReqMsg(activity, orderObj, ServiceCodeEnum.CHECKBANDINGACCOUNT, 1);
		if (TextUtils.isEmpty(reuslt)) {
			return;
		}
		OkHttpUtils.postString()
				.url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(reuslt)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.connTimeOut(30000)
				.readTimeOut(30000)
				.writeTimeOut(30000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String o, int i) {
						handleResponse(o, i);
					}

					@Override
					public void onError(Call call, Exception e, int i) {
						SxUtils.DialogDismiss(activity);
						SxUtils.ToastshowDialogView(activity, "温馨提示",
								e.toString(), "111");
						Logs.i("my", "查询绑定账户请求失败:" + e.toString());
					}

					public void handleResponse(String response, int id) {
						// Closing the dialog first means every outcome of this reply leaves it
						// dismissed, including a decrypt failure that is only logged.
						SxUtils.DialogDismiss(activity);
						try {
							String str = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
							Logs.i("my", "查询绑定账户请求成功:" + str);
							JSONObject json = new JSONObject(str);
							JSONObject rspMsg = json.getJSONObject("openIdRspMsg");
							JSONObject msgrsp = rspMsg.getJSONObject("msgrsp");
							if (msgrsp.get("retcode").equals("0000")) {
								// Each field overwrites the stored value only when it is present
								// and non-null, so a reply without tokenStr keeps the token from
								// the login reply.
								if (!msgrsp.isNull("memberno")) {
									SXAppClient.MEMBERNO = msgrsp.getString("memberno");
								}
								if (!msgrsp.isNull("tokenStr")) {
									SXAppClient.TOKENSTR = msgrsp.getString("tokenStr");
								}
								if (!msgrsp.isNull("phoneno")) {
									SXAppClient.PHONENO = msgrsp.getString("phoneno");
								}
								if (!msgrsp.isNull("documentname")) {
									SXAppClient.IDName = msgrsp.getString("documentname");
								}
								if (!msgrsp.isNull("userid")) {
									SXAppClient.USERID = msgrsp.getString("userid");
								}
								if (!msgrsp.isNull("plat_transno")) {
									SXAppClient.plat_transno = msgrsp.getString("plat_transno");
								}
								if (!msgrsp.isNull("customersid")) {
									SXAppClient.CUSTOMERSID = msgrsp.getString("customersid");
								}

								if (!msgrsp.isNull("totalassets")) {
									SXAppClient.totalassets = msgrsp.getString("totalassets");
								}

								// msgCode chooses the next screen. Most codes open an activity and
								// finish this one, 0000 and 0331 only show retshow and keep the
								// login screen, and an unlisted code does nothing more. A missing
								// msgCode throws into the catch and is only logged.
								String retcode = msgrsp.getString("msgCode");
								Intent intent;
								if ("0001".equals(retcode)) {
									intent = new Intent(activity, SdkMainActivity.class);
									activity.startActivity(intent);
									finish();
								} else if ("0300".equals(retcode)) {
									//未实名认证
									intent = new Intent(activity, NewRealauthStartShootActivity.class);
									activity.startActivity(intent);
									finish();
								} else if ("0330".equals(retcode)) {
									//未绑定银行卡跳转到绑定银行卡界面
									intent = new Intent(activity, RealNameBindCardFragment.class);
									activity.startActivity(intent);
									finish();
								} else if ("0320".equals(retcode)) {
									intent = new Intent(activity, BindingAtActivity.class);
									activity.startActivity(intent);
									finish();
								} else if ("0000".equals(retcode)) {
									//弹出对话框
									SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgrsp.get("retshow"), "111");
								} else if ("0331".equals(retcode)) {
									SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgrsp.get("retshow"), "111");
								} else if ("5000".equals(retcode)) {
									//跳转金服界面
									intent = new Intent(activity, CommonWebViewMainActivity.class);
									// The page address is the server base joined with the
									// financial page path.
									intent.putExtra("goUrl", SXAppClient.httpIp + SXAppClient.FINANCIALHTML);
									intent.putExtra("tag", "1");
									activity.startActivity(intent);
									finish();
								} else if ("5001".equals(retcode)) {
									//跳转交易明细界面
									intent = new Intent(activity, PayDetailFragment.class);
									activity.startActivity(intent);
									finish();
								} else if ("5002".equals(retcode)) {
									//跳转账户中心界面
									intent = new Intent(activity, SxSdkMenuActivity.class);
									activity.startActivity(intent);
									finish();
								}else if ("5003".equals(retcode)) {
									//跳转二维码
									intent = new Intent(activity, QRcodePayActivity.class);
									// authCode is read from the same reply; if it is absent,
									// getString throws before the activity starts and the catch
									// only logs.
									intent.putExtra("codeStr", msgrsp.getString("authCode"));
									startActivity(intent);
									finish();
								}else if ("5004".equals(retcode)) {
									//跳转扫一扫
									intent = new Intent(activity, CommonWebViewMainActivity.class);
									intent.putExtra("goUrl", SXAppClient.scanPayUrl);
									intent.putExtra("tag", "1");
									intent.putExtra("isshow", "005");
									startActivity(intent);
									finish();
								}
							} else {
								SxUtils.ToastshowDialogView(activity, "温馨提示", "" + msgrsp.get("retshow"), "111");
							}

						} catch (Exception e) {
							Logs.i("my", "查询绑定账户成功但报文解密失败");
						}


					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and returns true, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Wipes the secure password input whenever the screen is hidden, so returning to it
		// requires the password to be typed again.
		loginPasset.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
