/*
 * Shown when the user's house could not be matched. On creation it fetches a contact mobile number
 * from the server. It then offers three actions: dial that number, open feedback, or close the
 * screen to try again. A failed or rejected fetch shows a toast and closes the screen.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

public class MyHouseMatchFailActivity extends BaseActivity{

	/**
	 * Holds null until the contact request succeeds, so the dial button does nothing before then.
	 */
	private String mMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_house_match_fail);
		setMidTitle("房屋认证");
		initData();
	}

	private void initData() {
		// The loading dialog is hidden in both callbacks.
		showDialog();
		Map<String, String> params = CommonParams.buildCommonParams();
		ApiFactory.getPrimaryApi()
				.getContactMobile(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.map(new HttpResultFunc())
				.subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
					@Override
					public void onResponse(HttpResult<JsonObject> result) {
						hideDialog();
						if (result.getCode() == 0) {
							JsonObject object = result.getData();
							// Expects the response data to hold a "mobile" field.
							mMobile = object.get("mobile").getAsString();
						} else {
							ToastUtils.show(MyHouseMatchFailActivity.this.getContext(), result.getMsg());
							finish();
						}
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						ToastUtils.show(MyHouseMatchFailActivity.this.getContext(), MyHouseMatchFailActivity.this.getString(R.string.toast_request_failed));
						finish();
					}
				});
	}

	@OnClick({R.id.mobile_auth, R.id.btn_feedback, R.id.auth_again})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.mobile_auth) {
			if (!TextUtils.isEmpty(mMobile)) {
				PhoneUtils.dial(mMobile);
			}
		} else if (id == R.id.btn_feedback) {
			startActivity(FeedbackActivity.class);
		} else if (id == R.id.auth_again) {
			// Trying again just closes this screen and returns to the previous one.
			finish();
		}
	}

}
