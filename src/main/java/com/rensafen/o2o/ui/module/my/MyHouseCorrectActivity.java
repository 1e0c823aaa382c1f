/*
 * Form for reporting a wrong house record. On open it pre-fills the owner's name, ID number and
 * mobile from the server. The community is chosen on ChooseCommunityActivity and comes back
 * through onActivityResult, and submit checks the fields in a fixed order before sending
 * everything as a correction.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyHouseCorrectActivity extends BaseActivity {

	/**
	 * Request code that matches the community picker's result in onActivityResult.
	 */
	private final int REQUSET_CHOOSE_CELL = 10001;

	@BindView(R.id.tv_cellName)
	TextView tv_cellName;
	@BindView(R.id.et_realName)
	EditText et_realName;
	@BindView(R.id.et_ID_number)
	EditText et_ID_number;
	@BindView(R.id.et_mobile)
	EditText et_mobile;
	@BindView(R.id.et_remarks)
	EditText et_remarks;

	/**
	 * Zero means no community chosen yet; checkInput rejects that.
	 */
	private int mCellId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_house_correct);
		setMidTitle("我要报错");

		// Pre-fill runs on every create, so any owner data already typed is overwritten when the
		// reply arrives.
		loadData(CommonParams.buildCommonParams());
	}

	@OnClick({R.id.btn_submit, R.id.tv_cellName})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			String realName = et_realName.getText().toString();
			String ID_number = et_ID_number.getText().toString();
			String mobile = et_mobile.getText().toString();
			String remarks = et_remarks.getText().toString();

			if (checkInput(realName, ID_number, mobile, remarks)) {
				Map<String, String> params = CommonParams.buildCommonParams();
				// Sent as a decimal string; a cell id of 37 becomes "37".
				params.put("cellId", mCellId + "");
				params.put("name", realName);
				params.put("idcard", ID_number);
				params.put("mobile", mobile);
				params.put("content", remarks);

				submitData(params);
			}
			break;

		case R.id.tv_cellName:
			Intent intent = new Intent(MyHouseCorrectActivity.this, ChooseCommunityActivity.class)
					.putExtra("need_result", true);
			startActivityForResult(intent, REQUSET_CHOOSE_CELL);
			break;
		}
	}

	/**
	 * Checks in order: community, name, ID number, mobile, remarks. The first failure shows its
	 * tip and stops. Only emptiness is tested, so a value of spaces passes.
	 */
	private boolean checkInput(String realName, String ID_number, String mobile, String remarks) {
		if (mCellId == 0) {
			ToastUtils.showTip(getContext(), "请选择您所在小区");
			return false;
		}

		if (realName.isEmpty()) {
			ToastUtils.showTip(getContext(), "请填写业主姓名");
			return false;
		}

		if (ID_number.isEmpty()) {
			ToastUtils.showTip(getContext(), "请填写业主身份证号");
			return false;
		}

		if (mobile.isEmpty()) {
			ToastUtils.showTip(getContext(), "请填写联系电话");
			return false;
		}

		if (remarks.isEmpty()) {
			ToastUtils.showTip(getContext(), "请填写描写信息");
			return false;
		}

		return true;
	}

	private void loadData(Map<String, String> params) {
		showDialog();

		ApiFactory.getPrimaryApi()
				.getOwnerInfo(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<>())
				.subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
					@Override
					public void onResponse(HttpResult<JsonObject> result) {
						hideDialog();
						// Only name, idcard and mobile are pre-filled; remarks stays empty for the
						// user to fill in.
						if (result.getCode() == 0) {
							et_realName.setText(result.getData().get("name").getAsString());
							et_ID_number.setText(result.getData().get("idcard").getAsString());
							et_mobile.setText(result.getData().get("mobile").getAsString());
						}
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
					}
				});
	}

	private void submitData(Map<String, String> params) {
		showDialog();

		ApiFactory.getPrimaryApi()
				.submitHouseCorrection(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<>())
				.subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
					@Override
					public void onResponse(HttpResult<JsonObject> result) {
						hideDialog();
						// The server message is shown for every reply, but UserInfoActivity opens
						// only on code 0.
						ToastUtils.showTip(getContext(), result.getMsg());

						if (result.getCode() == 0) {
							startActivity(UserInfoActivity.class);
						}
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUSET_CHOOSE_CELL && resultCode == RESULT_OK) {
			// A result without cell_id gives 0, which leaves the form failing its community check.
			mCellId = data.getIntExtra("cell_id", 0);
			tv_cellName.setText(data.getStringExtra("cell_name"));
		}
	}
}
