/*
 * Shows the member's bank cards in a list and routes taps to a details, sign or add-card screen.
 * onCreate registers with EventBus, then init wires the views, builds the Handler and asks
 * JsonData.SELECTBANKLIST to load cards; the Handler fills cardDatas on message 1 or swaps in the
 * empty add panel on message 2. Tapping a row sends an encrypted sign-status query for that card's
 * seqid and, by the resultsign suffix, opens BankCardDetailsFragment or a dialog offering
 * BindCardSignActivity. The add icon first runs an add-card eligibility query, while the add
 * button opens RealNameBindCardFragment directly.
 */
package com.mirolio.sxsdk.mybankcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.activity.BindCardSignActivity;
import com.mirolio.sxsdk.custom.MyBankCardEntity;
import com.mirolio.sxsdk.custom.WebViewSwipeRefreshLayout;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.realauth.RealNameBindCardFragment;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * An Activity that is also the click listener for the back icon, the add icon and the add button.
 */
public class MyBankCardListFragment extends Activity implements View.OnClickListener{
	private Handler hand;
	private Button addBtn;
	private LinearLayout addLin;
	private Activity activity;
	private ImageView goback,addCard;
	private ListView cardList;


	/**
	 * Backing list for the ListView adapter and the source of every per-position lookup in
	 * checkCardIsSign and the sign dialog, so a tapped position is only meaningful against its
	 * current contents.
	 */
	public ArrayList<MyBankCardEntity> cardDatas = new ArrayList<MyBankCardEntity>();
	private Bundle bundle = new Bundle();
	private WebViewSwipeRefreshLayout mSwipyRefreshLayout;
	private int indexPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_mybankcard_mybankcardlist);
		activity = MyBankCardListFragment.this;
		// Paired with unregister in onDestroy; actionBus receives posted String tags only while
		// this screen is registered.
		EventBus.getDefault().register(this);



		init();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Finds and wires all views, creates the Handler that receives load results, then starts the
	 * first card-list load.
	 */
	private void init() {
		addBtn = (Button) findViewById(R.id.my_bank_add_btn);
		addBtn.setOnClickListener(this);
		addLin = (LinearLayout) findViewById(R.id.my_bank_add_linlay);
		mSwipyRefreshLayout = (WebViewSwipeRefreshLayout) findViewById(R.id.my_bank_list_swipyref);
		mSwipyRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green,
				R.color.gray, R.color.red);
		mSwipyRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						indexPage = 1;
						// Pull-to-refresh reloads through the same JsonData call; hand is read
						// when the gesture fires, by which time init has already assigned it.
						JsonData.SELECTBANKLIST(activity, hand);

					}
					
				});
		goback=(ImageView)findViewById(R.id.mybanklist_goback);
		goback.setOnClickListener(this);
		addCard=(ImageView)findViewById(R.id.mybanklist_addcard);
		addCard.setOnClickListener(this);
		cardList=(ListView) findViewById(R.id.mybanklist_cardlist);
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 判断该卡是否签约 签约 进入银行卡详情页面，未签约 弹框进入绑卡页面
				checkCardIsSign(arg2);
			}
		});
		// Created on the UI thread without a Looper argument, so handleMessage runs on the main
		// thread and may touch views directly.
		hand = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					//获取银行卡列表成功
					addLin.setVisibility(View.GONE);
					mSwipyRefreshLayout.setVisibility(View.VISIBLE);
					// Message 1 is expected to carry an ArrayList of MyBankCardEntity in obj; the
					// cast is unchecked.
					ArrayList<MyBankCardEntity> list = (ArrayList<MyBankCardEntity>) msg.obj;

					// A null or empty list returns at once, skipping the setRefreshing(false)
					// below and leaving cardDatas and the current adapter untouched.
					if (list != null && list.size() != 0) {
						cardDatas.clear();
						cardDatas.addAll(list);


						// A fresh adapter is set on each successful load instead of notifying the
						// previous one.
						MyBankCardListAdapter adapter = new MyBankCardListAdapter(activity, cardDatas);
						cardList.setAdapter(adapter);




					} else {
						return true;
					}
					break;
				case 2:
					// Message 2 hides the list and shows the add-card panel.
					addLin.setVisibility(View.VISIBLE);
					mSwipyRefreshLayout.setVisibility(View.GONE);
					break;
				case 3:
					Logs.i("my", "加卡认证(检查是否符合加卡条件)");
					break;
				case 4040:
					String no = (String) msg.obj;
					// Message 4040 carries the text to show in obj.
					SxUtils.ToastshowDialogView(activity, "温馨提示", no,"111");
					break;
				default:
					break;
				}
				// Reached by every case except the empty-list return, so the refresh spinner stops
				// once a result is handled.
				if (mSwipyRefreshLayout != null) {
					mSwipyRefreshLayout.setRefreshing(false);
				}
				return true;

			}
		});

		SxUtils.showMyProgressDialog(activity, "正在加载", true);
		JsonData.SELECTBANKLIST(activity, hand);
	}




	@Override
	public void onClick(View arg0) {
		int viewId = arg0.getId();
		// Dispatches by view id: back finishes, the add icon checks eligibility first, and the add
		// button skips that check.
		if (viewId == R.id.mybanklist_goback) {
			MyBankCardListFragment.this.finish();
		} else if (viewId == R.id.mybanklist_addcard) {
			addBankQuery();
		} else if (viewId == R.id.my_bank_add_btn) {
			Intent intent0=new Intent(activity,RealNameBindCardFragment.class);
			startActivity(intent0);
		}
	}
	/**
	 * 加卡认证查询.
	 */
	public void addBankQuery() {
		//显示加载框
		SxUtils.showMyProgressDialog(activity, "正在加载", true);
		JSONObject postJson = new JSONObject();
		try {
			// A put failure is only printed, and the request is still built from whatever fields
			// were set.
			postJson.put("memberno", SXAppClient.MEMBERNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String temp = JsonData.SetJsonHeadReqMsg(activity, postJson,
				ServiceCodeEnum.ADDBANKQUERY, 1);
		// An empty request string ends the method without sending anything.
		if (TextUtils.isEmpty(temp)) {
			return;
		}
		// Tagged with the activity and given 30-second connect, read and write timeouts; the sign
		// query below sets no timeouts and keeps the library defaults.
		OkHttpUtils.postString()
				.url(SXAppClient.HTTPURL).tag(activity)
				.content(temp)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.connTimeOut(30 * 1000).readTimeOut(30 * 1000).writeTimeOut(30 * 1000)
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						parseResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						SxUtils.DialogDismiss(activity);
						Logs.i("my", "加卡认证请求失败:" + e.toString());
					}

					public void parseResponse(
							String s, int id) {
						// Dismissed before decryption, so the progress dialog closes even when
						// parsing later fails.
						SxUtils.DialogDismiss(activity);
						try {
							String result = UXUNMSGEncrypt.getInstance()
									.decrypt(new JSONObject(s));
							Logs.i("my", "加卡认证请求成功:" + result);
							// The decrypted text is compared with this literal before any JSON
							// parsing; a match shows a timeout dialog with the loginOvertime tag
							// and stops.
							if(("888888").equals(result)){
								SxUtils.ToastshowDialogView(activity, "温馨提示", "操作已超时", "loginOvertime");
								return;
							}
							JSONObject json = new JSONObject(result);

							JSONObject jsonResponse = json
									.getJSONObject("checkIsCanBindCardRspMsg");
							JSONObject msgrsp = jsonResponse
									.getJSONObject("msgrsp");


							// Object.equals on the raw retcode value, so only a String equal to
							// "0000" passes; anything else shows retshow in a dialog.
							if (msgrsp.get("retcode").equals("0000")) {
								Intent intent = new Intent(activity,RealNameBindCardFragment.class);
								startActivity(intent);

							}else {
								SxUtils.ToastshowDialogView(activity, "温馨提示", msgrsp.get("retshow")+"", "111");

							}



						} catch (Exception e) {
							// Any decrypt, JSON or missing-key exception lands here and is only
							// logged, so no screen change happens.
							Logs.i("my", "加卡认证成功但报文解密失败");
						}
					}

                    
                });
	}


	/**
	 * position indexes cardDatas; it is final so the async callback and the sign dialog read the
	 * same entry.
	 */
	private void checkCardIsSign(final int position){
		//显示加载框
		SxUtils.showMyProgressDialog(activity, "加载中..", true);
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("seqid", cardDatas.get(position).getSeqid());
			postJson.put("memberno", SXAppClient.MEMBERNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String temp = JsonData.SetJsonHeadReqMsg(activity, postJson,
				ServiceCodeEnum.CHECKCARDISSGIN, 1);
		if (TextUtils.isEmpty(temp)) {
			return;
		}
		OkHttpUtils.postString()
				.url(SXAppClient.HTTPURL).tag(this)
				.content(temp)
				.addHeader("Accept", "application/json")
				.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						parseResponse(response, id);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						SxUtils.DialogDismiss(activity);
						Logs.i("my", "查询银行卡是否签约请求失败:" + e.toString());
					}

					public void parseResponse(
							String s, int id) {
						try {
							// Dismissed as the first step inside the try, before anything that can
							// throw.
							SxUtils.DialogDismiss(activity);
							String result = UXUNMSGEncrypt
									.getInstance().decrypt(
											new JSONObject(s));
							Logs.i("my", "查询银行卡是否签约请求成功:" + result);
							JSONObject json = new JSONObject(result);

							JSONObject jsonResponse = json
									.getJSONObject("unionNoCardQuerySignSeqIdRspMsg");
							JSONObject msgrsp = jsonResponse
									.getJSONObject("msgrsp");
							// getString throws when either key is missing, which sends control to
							// the catch and only logs.
							String retCode = msgrsp.getString("retcode");
							String retShow = msgrsp.getString("retshow");

							if (retCode.equals("0000")) {
								String resultsign = msgrsp
										.getString("resultsign");

								// resultsign is matched by suffix: endings 0000, 0001 and 0003
								// each open BankCardDetailsFragment with the same six extras, 0002
								// opens the sign dialog, and any other value only shows retShow;
								// e.g. a value ending in 0002 calls BankcardSginDialog(retShow,
								// position).
								if (resultsign.endsWith("0000")) {
									// The details screen gets the card number, seqid as bankId,
									// name, isdefault flag, image URL and card type.
									Intent intent  =new Intent(activity,BankCardDetailsFragment.class);
									intent.putExtra("bankNo",cardDatas.get(position).getCardNumber());
									intent.putExtra("bankId",cardDatas.get(position).getSeqid());
									intent.putExtra("bankName",cardDatas.get(position).getCardName());
									intent.putExtra("isdefault", cardDatas.get(position).getIsdefault());
									intent.putExtra("bankImg", cardDatas.get(position).getImgUrl());
									intent.putExtra("bankType", cardDatas.get(position).getCardType());
									startActivity(intent);

								}else if(resultsign.endsWith("0001")){

									Intent intent  =new Intent(activity,BankCardDetailsFragment.class);
									intent.putExtra("bankNo",cardDatas.get(position).getCardNumber());
									intent.putExtra("bankId",cardDatas.get(position).getSeqid());
									intent.putExtra("bankName",cardDatas.get(position).getCardName());
									intent.putExtra("bankImg", cardDatas.get(position).getImgUrl());
									intent.putExtra("bankType", cardDatas.get(position).getCardType());
									intent.putExtra("isdefault",cardDatas.get(position).getIsdefault());
									startActivity(intent);
								}else if(resultsign.endsWith("0002")){
									BankcardSginDialog(retShow,position);
								}else if(resultsign.endsWith("0003")){
									// 跳详情
									Intent intent = new Intent(activity,BankCardDetailsFragment.class);
									intent.putExtra("bankNo", cardDatas.get(position).getCardNumber());
									intent.putExtra("bankId", cardDatas.get(position).getSeqid());
									intent.putExtra("bankName", cardDatas.get(position).getCardName());
									intent.putExtra("bankImg", cardDatas.get(position).getImgUrl());
									intent.putExtra("bankType", cardDatas.get(position).getCardType());
									intent.putExtra("isdefault", cardDatas.get(position).getIsdefault());
									startActivity(intent);
								}
								else{

									// retcode was 0000 but the suffix matched none of the four
									// cases.
									SxUtils.ToastshowDialogView(activity, "温馨提示", retShow, "111");

								}
							}else{
								SxUtils.ToastshowDialogView(activity, "温馨提示", retShow, "111");
							}

						} catch (Exception e) {
							Logs.i("my", "查询银行卡是否签约成功报文解密失败");
						}
					}


				});
	}
	/**
	 * Shows a server message with two choices for the card at position: OK goes to binding and
	 * signing, cancel goes to the card details anyway.
	 */
	public void BankcardSginDialog(String message, final int position){
		final Dialog dialog = new AlertDialog.Builder(activity).create();
		// Back and outside touches cannot close it; only the two buttons below dismiss it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		if(!dialog.isShowing()){
			// show runs before setContentView because AlertDialog installs its own content when
			// first shown, which would replace a layout set earlier.
			dialog.show();
		}
		Window window = dialog.getWindow();
		// 设置窗口里的布局
		window.setContentView(R.layout.binkcard_fail_dialong);
		TextView content = (TextView)window.findViewById(R.id.binkcard_fail_dialog_content);
		content.setText(message);
		TextView cancelTV = (TextView)window.findViewById(R.id.binkcard_fail_dialog_cancel_tv);
		TextView okTV = (TextView)window.findViewById(R.id.binkcard_fail_dialog_ok_tv);


		okTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 绑卡 签约
				Intent intent = new Intent(activity,BindCardSignActivity.class);
				// The sign screen gets the seqid under the key seqId, not bankId, and gets no
				// isdefault flag.
				intent.putExtra("bankNo", cardDatas.get(position).getCardNumber());
				intent.putExtra("seqId", cardDatas.get(position).getSeqid());
				intent.putExtra("bankName", cardDatas.get(position).getCardName());
				intent.putExtra("bankImg", cardDatas.get(position).getImgUrl());
				intent.putExtra("bankType", cardDatas.get(position).getCardType());
				startActivity(intent);
				// cancel after startActivity closes the dialog; setCancelable(false) only blocks
				// back and outside touches, not this call.
				dialog.cancel();
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// Declining to sign still opens the details screen with the same six extras
					// that the suffix branches send.
					Intent intent = new Intent(activity,BankCardDetailsFragment.class);
					intent.putExtra("bankNo", cardDatas.get(position).getCardNumber());
					intent.putExtra("bankId", cardDatas.get(position).getSeqid());
					intent.putExtra("bankName", cardDatas.get(position).getCardName());
					intent.putExtra("isdefault", cardDatas.get(position).getIsdefault());
					intent.putExtra("bankImg", cardDatas.get(position).getImgUrl());
					intent.putExtra("bankType", cardDatas.get(position).getCardType());
					startActivity(intent);
					dialog.cancel();
				}

		});

	}

	/**
	 * Receives String events posted on the default EventBus; either of the two tags below finishes
	 * this screen, and any other tag is ignored.
	 */
	@Subscriber
	private void actionBus(String tag) {
		if("MyBankCardListFragment".equals(tag)){
			Logs.i("my","MyBankCardListFragment页面销毁");
			this.finish();
		}
		if("exitsdk".equals(tag)){
			this.finish();
		}
	}
}
