/*
 * Shows one bank card's details from the launching Intent's extras and lets the user make it the
 * default card or delete it, each after entering a payment password. Deleting goes through a
 * warning dialog first; setting the default opens the password dialog straight away.
 * showDialogView records the operation in Tyeptag and hands the password field and the Handler
 * hand to JsonData. The handler's 1001 case stores keyId and calls DelDefaultHttp, which posts an
 * encrypted request; a "0000" reply sends message 1, which broadcasts a refresh, reopens the card
 * list and closes this screen.
 */
package com.mirolio.sxsdk.mybankcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BankCardDetailsFragment extends Activity implements View.OnClickListener,Serializable{
	/**
	 * The password dialog; reassigned on each showDialogView call, so it always refers to the most
	 * recently opened one.
	 */
	private AlertDialog dialog;
	private String bankNoStr;
	private String bankNameStr;
	private String bankIdStr;
	/**
	 * "1" marks the default card; it drives the display and is sent unchanged as isdefault in the
	 * request.
	 */
	private String bankIsDefaultStr;
	private String bankTypeStr;
	private PwdEditTextCustom pwdEditText;
	private Bundle bundle;
	/**
	 * 0 for set-default, 1 for delete; written by showDialogView and read when message 1001
	 * arrives, so the last opened password dialog decides the operation.
	 */
	private int Tyeptag;
	/**
	 * Filled from message 1001 just before DelDefaultHttp puts it into the request.
	 */
	private String keyId;
	private Handler hand;
	private Activity activity;
	private String bankImg;
	private TextView setDefTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.fragment_my_mybankcard_bankcarddetails);
		// FLAG_SECURE keeps the window out of screenshots and the recent-apps preview while card
		// data is shown.
		activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE);
		Intent intent=getIntent();
		// All six extras are expected; init calls equals on bankType and isdefault, so a missing
		// one throws a NullPointerException.
		bankNoStr=intent.getStringExtra("bankNo");
		bankIdStr=intent.getStringExtra("bankId");
		bankNameStr=intent.getStringExtra("bankName");
		bankImg=intent.getStringExtra("bankImg");
		bankIsDefaultStr=intent.getStringExtra("isdefault");
		bankTypeStr=intent.getStringExtra("bankType");
		// Subscribes this activity to the default EventBus.
		EventBus.getDefault().register(this);
	    init();
	}
	
	private void init() {
		setDefTv=(TextView) findViewById(R.id.my_bank_set_difault_tv);
		LinearLayout backLin=(LinearLayout) findViewById(R.id.all_title_goback_linlay);
		backLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleText=(TextView) findViewById(R.id.all_title_name);
		titleText.setText("银行卡详情");
		ImageView bankImage=(ImageView) findViewById(R.id.bankcarddetails_info_img);
		TextView name=(TextView) findViewById(R.id.bankcarddetails_info_bankname);
		TextView type=(TextView) findViewById(R.id.bankcarddetails_info_type);
		TextView number=(TextView) findViewById(R.id.bankcarddetails_info_banknumber);
		ImageView isDefaultImageView=(ImageView) findViewById(R.id.bankcarddetails_flag);
		LinearLayout infoLinearLayout=(LinearLayout) findViewById(R.id.bank_info_xmlns_lin);

		infoLinearLayout.setOnClickListener(this);
		number.setText(""+bankNoStr);
		name.setText(""+bankNameStr);
		// "1" shows credit card, "3" quasi-credit card, any other value debit card.
		if(bankTypeStr.equals("1")){
			type.setText("信用卡");
		}else if(bankTypeStr.equals("3")){
			type.setText("准贷记卡");
		}else{
			type.setText("借记卡");
		}
		if(bankIsDefaultStr.equals("1")){
			// setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
			// to its natural size first.
			Drawable drawable2= getResources().getDrawable(R.mipmap.card_detial_default_img);   
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());  
			setDefTv.setText("已设为默认");
			setDefTv.setTextColor(getResources().getColor(R.color.qgray));
			
			setDefTv.setCompoundDrawables(drawable2, null, null, null);  
			isDefaultImageView.setVisibility(View.VISIBLE);
		}else{
			Drawable drawable2= getResources().getDrawable(R.mipmap.card_detial_df_img);   
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());  
			setDefTv.setTextColor(getResources().getColor(R.color.main_font_333));
			setDefTv.setCompoundDrawables(drawable2, null, null, null);  
			isDefaultImageView.setVisibility(View.GONE);
			setDefTv.setText("设为默认");
		}
		Picasso.get().load(bankImg).into(bankImage);
		final RelativeLayout deleteLayout=(RelativeLayout) findViewById(R.id.bankcarddetails_deletecard_rel);
		RelativeLayout setDefaultLayout=(RelativeLayout) findViewById(R.id.bankcarddetails_default_rel);
		setDefaultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A card that is already the default ignores taps; only a non-default card opens
				// the password dialog with type 0.
				if(bankIsDefaultStr.equals("1")){
				}else{
					showDialogView(activity, 0);
				}
			   }
		});
		deleteLayout.setOnClickListener(this);
		/**
		 * 设置默认，删除之后都可以刷新
		 */
		hand=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// obj carries the key id; the password is then read as AES ciphertext from the
				// current dialog's field and sent with Tyeptag, e.g. 1 becomes "1" for delete.
				case 1001:
					keyId=(String) msg.obj;
					DelDefaultHttp(Tyeptag+"", pwdEditText.getAESCiphertext());
					break;
				 //操作成功之后，刷新本界面和列表界面
                case 1:
					// The "MyBankCardListFragment" event lets subscribers refresh before the list
					// screen is started and this one finishes.
					EventBus.getDefault().post("MyBankCardListFragment");
					Intent intent=new Intent(activity,MyBankCardListFragment.class);
					startActivity(intent);
					finish();
                	break;
                case 4040:
					// Clears the entered password and shows the text carried in obj.
					pwdEditText.clear();
					String show=(String) msg.obj;
					SxUtils.ToastshowDialogView(activity, "温馨提示", show, "111");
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
		// Only the delete row and the set-default row are acted on; other registered views fall
		// through.
		int id=v.getId();
		if(id==R.id.bankcarddetails_deletecard_rel){
			DelBankDesDialog(activity, 1);
		}else if(id==R.id.bankcarddetails_default_rel){
			if(bankIsDefaultStr.equals("1")){
				return;
			}
			showDialogView(activity, 0);
		}
	}
	
    /**
     * 删除银行卡
     * @param hostActivity
     * @param type
     */
	public void DelBankDesDialog(final Activity hostActivity, final int type) {
		// This local dialog shadows the field, so the warning dialog never replaces the password
		// dialog reference.
		final Dialog dialog = new AlertDialog.Builder(hostActivity).create();
		dialog.setCancelable(true);
		//点击其他区域不关闭弹出框
		dialog.setCanceledOnTouchOutside(false);		
		// show() runs before setContentView so the custom layout is not replaced when the
		// AlertDialog builds its own content on first show.
		if(!dialog.isShowing()){
				 dialog.show();
		}
		Window window = dialog.getWindow();	
		window.setContentView(R.layout.clear_cache_dialog);
		TextView title=(TextView) window.findViewById(R.id.dialog_cache_title_tv);
		title.setText("由于'同卡进出'规定，删除银行卡可能会造成您的存款无法提出，确定删除此银行卡？");
		TextView cancel = (TextView)window.findViewById(R.id.cache_dialog_cancel_tv);
		TextView ok = (TextView)window.findViewById(R.id.cache_dialog_ok_tv);
		ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// Confirming closes the warning and opens the password dialog with the same type,
				// 1 from the delete row.
				dialog.cancel();
				showDialogView(hostActivity, type);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
}

	
	/**
	 * type 0代表设置默认，1代表删除银行卡
	 */
		public void showDialogView(final Activity hostActivity,int type) {
			// Saved so the handler later knows which operation to request.
			this.Tyeptag =type;
			dialog=new AlertDialog.Builder(hostActivity).create();
			dialog.setCancelable(true);
			//点击其他区域不关闭弹出框
			dialog.setCanceledOnTouchOutside(false);
			if(!dialog.isShowing()){
					 dialog.show();
			}
			Window window = dialog.getWindow();
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the password field
			// inside the AlertDialog.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(R.layout.fragment_my_mybankcard_bankcarddetail_dialog);
			pwdEditText=(PwdEditTextCustom) window.findViewById(R.id.bankcarddetail_dialog_pwd);
			final RelativeLayout confirmLayout =(RelativeLayout) window.findViewById(R.id.bankcarddetail_dialog_confirm);
			//关闭提示输入密码窗口
			ImageView closeIv =(ImageView)window.findViewById(R.id.bank_detail_dialog_close_iv);
			closeIv.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
			});
			TextView titleName =(TextView)window.findViewById(R.id.bank_detail_dialog_title_name_tv);
		     if(type==0){
		     titleName.setText("设置默认银行卡");
		     }else{
		    	 titleName.setText("删除银行卡");
		     }
			TextView forgetPayPsdView =(TextView)window.findViewById(R.id.bank_detail_dialog_forget_paypsd_tv);
			forgetPayPsdView.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {				
	   			    SxUtils.binkBankFaileDialog(hostActivity, "请下载云途钱包找回支付密码", "paypass", "");
				}
			});
			  //确认
			confirmLayout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					//验密
					dialog.dismiss();
					// The dialog is already dismissed, so an empty password only shows a prompt
					// and the user has to reopen the dialog.
					if(!TextUtils.isEmpty(pwdEditText.getText().toString())){
						SxUtils.showMyProgressDialog(hostActivity, "正在加载", true);//动画DIALOG
						// hand is passed so the reply arrives in the handler set up in init, whose
						// 1001 case sends the request.
						JsonData.GETPassWordValue(hostActivity, pwdEditText, hand, 2,1);
					}else{
						SxUtils.ToastshowDialogView(hostActivity, "温馨提示", "请输入支付密码", "111");
					}
				}
		});
			// Stays disabled until the watcher below sees exactly six characters.
			confirmLayout.setEnabled(false);
			pwdEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                  // E.g. five characters keep the button disabled and grey; the sixth enables it;
                  // deleting one disables it again.
                  if(arg0.toString().length()==6){
                	  confirmLayout.setEnabled(true);
                	  confirmLayout.setBackgroundResource(R.drawable.top_no_round_button_selector);
                  }else{
                	  confirmLayout.setEnabled(false);
                	  confirmLayout.setBackgroundResource(R.drawable.gray_bottom_round_shap);
                  }
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			}); 
			//初始化密码加载
		JsonData.initBankNumberPassGuard(hostActivity, null, pwdEditText, null);		
		}
		
		
	 /*
		 * 设置默认或删除银行卡接口
		 * paypwd 为支付密码
		 * type:0为设置默认银行卡，1为删除银行卡
		 */
	public void DelDefaultHttp(String type,String paypwd){
			// A put failure is only printed, so the request may go out with missing fields.
			JSONObject json=new JSONObject();
			   try {
					json.put("accountno", bankNoStr);
					json.put("acctype", bankTypeStr);
					json.put("isdefault", bankIsDefaultStr);
					json.put("keyId", keyId);
					json.put("memberno", SXAppClient.MEMBERNO);
					json.put("seqId", bankIdStr);
					// type is "0" for set-default or "1" for delete, taken from Tyeptag.
					json.put("type", type);
					json.put("paypwd", paypwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			   String reqMsg=JsonData.SetJsonHeadReqMsg(activity, json, ServiceCodeEnum.DELSETBANKTYPE, 1);
			     // If the request message cannot be built, nothing is sent and no reply callback
			     // runs.
			     if(TextUtils.isEmpty(reqMsg)){
			    	 return;
			     }
				OkHttpUtils.postString()
				.url(SXAppClient.HTTPURL)
				.tag(activity)
				.content(reqMsg)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.connTimeOut(30000L)
				.readTimeOut(30000L)
				.writeTimeOut(30000L)
				.execute(new StringCallback() {		
					@Override
					public void onResponse(String arg0, int arg1) {								
						String res=arg0;
						// Closes the progress dialog opened on confirm, before the reply is
						// inspected.
						SxUtils.DialogDismiss(activity);
						try {
							JSONObject jsonObject=new JSONObject(res);
							res=UXUNMSGEncrypt.getInstance().decrypt(jsonObject);
							Logs.i("my", "删除银行卡请求成功:"+res);
							// A decrypted body of "888888" means the session timed out; the
							// message is shown and nothing is parsed.
							if("888888".equals(res)){
								SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
								return;
							}
							// The outcome sits under delmemberaccRspMsg.msgrsp for both
							// set-default and delete.
							JSONObject delBackCardRspJson=new JSONObject(res).getJSONObject("delmemberaccRspMsg").getJSONObject("msgrsp");
							String retCode=delBackCardRspJson.get("retcode").toString();
								// "0000" is success and goes through message 1; any other code
								// shows the server's retshow text.
								if(retCode.equals("0000")){
									hand.sendEmptyMessage(1);
								}else{
									String retShow=delBackCardRspJson.get("retshow").toString();
									SxUtils.ToastshowDialogView(activity, "温馨提示", ""+retShow, "111");
								}
							} catch (Exception e) {
								// Decryption or parsing failures are only logged; the user sees no
								// message.
								Logs.i("my", "删除银行卡成功但报文解密失败");
							}
                    }
					
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// Network failures close the progress dialog and are only logged.
						SxUtils.DialogDismiss(activity);
						Logs.i("my","删除银行卡请求失败:"+arg1.toString());					
					}
					});
	
		}
}
