/*
 * Shows the house picked for authorization and confirms it with the server, then refreshes the
 * account and returns the user to the main screens. The "data" intent extra is read twice: Gson
 * fills the displayed fields and the record id, and a plain JSON parse supplies the community and
 * topic that are later stored on the account. Pressing OK chains four steps in order: confirm the
 * house, patch the local account, reload the user from the server, then check function state. The
 * loading dialog shown at the first step stays up until ctxSuccess or a failure hides it.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.MyHouseBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public class MyHouseAuthorizedConfirmActivity extends BaseActivity {

	@BindView(R.id.tv_community)
	TextView tv_community;
	@BindView(R.id.tv_unit)
	TextView tv_unit;
	@BindView(R.id.tv_roomNo)
	TextView tv_roomNo;

	/**
	 * Parsed from the intent JSON; its id is the only value sent to the confirm call.
	 */
	private MyHouseBean mCheckBean;
	/**
	 * Stays null if "community" or "topic" is missing, because both reads come before either
	 * assignment; applyHouse then does nothing.
	 */
	private String mCommunity;
	private String mTopic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_house_authorized_confirm);
		setMidTitle("房屋确认");

		// The same JSON string feeds both parsers below, so it must hold the bean fields plus
		// "community" and "topic".
		String json = getIntent().getStringExtra("data");
		mCheckBean = new Gson().fromJson(json, MyHouseBean.class);

		try {

			JSONObject jsonObject = new JSONObject(json);

			// The labels are set before the community and topic reads, so they still show when
			// either key is missing and the catch fires.
			tv_community.setText(String.format("社区:%s", mCheckBean.cellName));
			tv_unit.setText(String.format("楼栋:%s", mCheckBean.vhcell));
			tv_roomNo.setText(String.format("房号:%s", mCheckBean.vhnum));

			String community = jsonObject.getString("community");
			String topic = jsonObject.getString("topic");
			mCommunity = community;
			mTopic = topic;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_menu_my_house, menu);

		MenuItem menuItem = menu.findItem(R.id.menu_correct);
		SpannableString spannableString = new SpannableString("我要报错");
		// Colours the whole title, from index 0 to its length, so the menu entry uses the app's
		// text colour instead of the theme colour.
		spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_black_3)), 0, spannableString.length(), 0);
		menuItem.setTitle(spannableString);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ones neither branch handles, so the event is
		// always reported as consumed.
		if (item.getItemId() == android.R.id.home) {
			KeyboardUtils.hideSoftInput(mRootView, getContext());
			finish();
		}

		if (item.getItemId() == R.id.menu_correct) {
			startActivity(MyHouseCorrectActivity.class);
		}

		return true;
	}

	@OnClick(R.id.btn_ok)
	public void onClick() {
		Map<String, String> params = CommonParams.buildCommonParams();
		loadData(params);
	}

	/**
	 * Adds the session token and the record id to the common parameters. On code 0 the dialog is
	 * left showing, because applyHouse and updateUser continue the flow and ctxSuccess hides it.
	 * Any other code, or a network error, hides the dialog and shows a toast.
	 */
	private void loadData(Map<String, String> params) {
		showDialog();

		params.put("token", UserAccount.getToken());
		params.put("id", mCheckBean.id);

		ApiFactory.getPrimaryApi()
				.confirmAuthorizedHouse(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<>())
				.subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
					@Override
					public void onResponse(HttpResult<JsonObject> result) {
						if (result.getCode() == 0) {
							applyHouse();
							updateUser();
						} else {
							hideDialog();
							ToastUtils.showToast(getContext(), result.getMsg());
						}
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
					}
				});
	}

	/**
	 * Writes the community and topic into the cached account and rebinds push tags to match. It
	 * runs before updateUser, whose reply may then replace the whole user info object.
	 */
	private void applyHouse() {
		if (mCommunity == null) {
			return;
		}
		UserAccount.getUserInfo().getUser().setCommunity(mCommunity);
		UserAccount.getUserInfo().setTopic(mTopic);

		PushAndRingtoneUtil.bindPushTags();
	}

	/**
	 * Every path after a successful confirm ends here. MainActivity is started first and
	 * UserInfoActivity second, so the user info screen sits on top.
	 */
	private void ctxSuccess() {
		hideDialog();
		ToastUtils.showToast(getContext(), "认证成功");

		startActivity(MainActivity.class);
		startActivity(UserInfoActivity.class);
	}

	/**
	 * Even a failed or non-zero user reload carries on to the function-state check, and a network
	 * error goes straight to ctxSuccess. Confirmation is therefore reported as successful whatever
	 * this refresh returns.
	 */
	private void updateUser() {
		Map<String, String> params = CommonParams.buildCommonParams();

		ApiFactory.getPrimaryApi()
				.getUserInfo(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<>())
				.subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
					@Override
					public void onResponse(HttpResult<UserInfo> result) {
						if (result.getCode() == 0) {
							UserAccount.setUserInfo(result.getData());
							UserAccount.saveUserInfo();
						}

						FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
							@Override
							public void success(FunctionStateBean data) {
								AppConstants.functionState = data;

								// When this flag is set, the client login is skipped. When it is
								// clear, the login runs with the account's mobile number, and both
								// its success and its error lead to ctxSuccess.
								if (AppConstants.functionState.CLOSE_XIAOWO) {
									ctxSuccess();
								} else {
									ZghlMClient.getInstance().login(UserAccount.getUserInfo().getUser().getMobile(), new ZghlStateListener() {
										@Override
										public void onSuccess(int what, String desp) {
											ctxSuccess();
										}

										@Override
										public void onError(int what, String desp) {
											ctxSuccess();
										}
									});
								}
							}

							@Override
							public void fail(String errMsg) {
								// A failed check resets the shared state to a default bean so
								// later readers never see the previous value.
								AppConstants.functionState = new FunctionStateBean();
								ctxSuccess();
							}
						});
					}

					@Override
					public void onError(String msg) {
						ctxSuccess();
					}
				});
	}
}
