/*
 * Shows the house bound by a QR scan, read from a JSON string passed as the "data" argument. It
 * also writes that house's community and topic into the cached user info, then calls bindPushTags.
 * The home button refreshes user info from the server and then checks function states before
 * opening the main screen. Any failure along the way resets the function state to a default bean
 * and still opens the main screen.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHouseScanCodeFinish1Fragment extends BaseFragment {

	@BindView(R.id.tv_community)
	TextView tv_community;
	@BindView(R.id.tv_unit)
	TextView tv_unit;
	@BindView(R.id.tv_roomNo)
	TextView tv_roomNo;

	/**
	 * Stores the raw JSON in the arguments so onViewCreated can read it back.
	 */
	public static MyHouseScanCodeFinish1Fragment newInstance(String data) {
		MyHouseScanCodeFinish1Fragment fragment = new MyHouseScanCodeFinish1Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View initLayoutView() {
		return View.inflate(getContext(), R.layout.fragment_myhouse_scan_finish1, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// The keys community, unit, roomNo and topic must all be present. A missing key throws
		// JSONException, which is only printed, and every step after it is skipped. For example, a
		// missing "unit" leaves the room number and the user info untouched.
		String data = bundle.getString("data");
		try {
			JSONObject jsonObject = new JSONObject(data);
			tv_community.setText(String.format("社区:%s", jsonObject.getString("community")));
			tv_unit.setText(String.format("楼栋:%s", jsonObject.getString("unit")));
			tv_roomNo.setText(String.format("房号:%s", jsonObject.getString("roomNo")));
			// The cached user info is changed before bindPushTags is called.
			UserInfo userInfo = UserAccount.getUserInfo();
			userInfo.getUser().setCommunity(jsonObject.getString("community"));
			userInfo.setTopic(jsonObject.getString("topic"));
			PushAndRingtoneUtil.bindPushTags();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick({R.id.btn_home})
	public void onClick() {
		//请求userInfo数据, 请求成功后再查询开关状态, 请求失败则清空开关状态
		showDialog();
		Map<String, String> params = CommonParams.buildCommonParams();
		ApiFactory.getPrimaryApi()
				.getUserInfo(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.map(new HttpResultFunc())
				.subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
					@Override
					public void onResponse(HttpResult<UserInfo> result) {
						// A non-zero code keeps the old cached user info but still goes on to the
						// function state check.
						if (result.getCode() == 0) {
							UserAccount.setUserInfo(result.getData());
							UserAccount.saveUserInfo();
						}
						FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
							@Override
							public void success(FunctionStateBean functionStateBean) {
								// The dialog opened in onClick stays up through both requests and
								// is hidden only in a final callback.
								hideDialog();
								AppConstants.functionState = functionStateBean;
								startActivity(MainActivity.class);
							}

							@Override
							public void fail(String errMsg) {
								hideDialog();
								failToast(errMsg);
							}
						});

					}

					@Override
					public void onError(String msg) {
						hideDialog();
						failToast(msg);
					}
				});
	}

	/**
	 * Whatever fails, this leaves a non-null default state in AppConstants and still moves on to
	 * the main screen.
	 */
	private void failToast(String msg) {
		ToastUtils.showError(getContext(), msg);
		AppConstants.functionState = new FunctionStateBean();
		startActivity(MainActivity.class);
	}
}
