/*
 * Shows a certified house from a JSON string passed in the fragment arguments and, for one ident
 * type, lets the user unbind it. Unbinding asks for confirmation, calls the delete-member API with
 * the record's uId, clears the cached unit and cell id and resets shared function state. It then
 * closes the host activity.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.fenlanor.mclient.client.ZghlMClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyHouseCertifiedFragment extends BaseFragment {

	@BindView(R.id.tv_community)
	TextView tv_community;
	@BindView(R.id.tv_unit)
	TextView tv_unit;
	@BindView(R.id.tv_roomNo)
	TextView tv_roomNo;
	@BindView(R.id.btn_unbind)
	Button btn_unbind;

	/**
	 * The raw JSON string is stored in the arguments, so it survives fragment re-creation and is
	 * parsed again in onViewCreated.
	 */
	public static MyHouseCertifiedFragment newInstance(String data) {
		MyHouseCertifiedFragment fragment = new MyHouseCertifiedFragment();

		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View initLayoutView() {
		return View.inflate(getContext(), R.layout.fragment_myhouse_certified, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Reads the keys community, unit, roomNo, uId and identType. A missing key throws, and the
		// steps after it are skipped. If "uId" is missing, for example, the button keeps its
		// layout visibility and gets no click listener.
		String json = getArguments().getString("data");

		try {
			JSONObject jsonObject = new JSONObject(json);
			tv_community.setText("社区: " + jsonObject.getString("community"));
			tv_unit.setText("楼栋: " + jsonObject.getString("unit"));
			tv_roomNo.setText("房号: " + jsonObject.getString("roomNo"));

			// Held in a final local so the click listener and the dialog callback below can
			// capture it.
			final String uid = jsonObject.getString("uId");

			int identType = jsonObject.getInt("identType");

			// Only identType 2 shows the unbind button; any other value, such as 1, hides it.
			btn_unbind.setVisibility(identType == 2 ? View.VISIBLE : View.GONE);
			btn_unbind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage("解除绑定后，该房屋将被删除");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteMember(uid);
						}
					});

					builder.setNegativeButton("取消", null);
					builder.show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteMember(String uId) {
		showDialog();

		Map<String, String> params = CommonParams.buildCommonParams();
		params.put("uId", uId);

		ApiFactory.getPrimaryApi()
				.deleteHouseMember(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<>())
				.subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
					@Override
					public void onResponse(HttpResult<JsonObject> result) {
						// Only code 0 clears the local state. The toast, dialog hide and activity
						// finish below run for every server reply, so a rejected request also
						// closes the screen.
						if (result.getCode() == 0) {
							// An empty unit and a cell id of 0 mark the account as having no
							// house.
							UserAccount.getUserInfo().getUser().setUnit("");
							UserAccount.getUserInfo().getUser().setCid(0);
							UserAccount.saveUserInfo();

							// Resetting to a default bean and logging the client out drops any
							// features tied to the removed house.
							AppConstants.functionState = new FunctionStateBean();
							ZghlMClient.getInstance().logout();
						}

						ToastUtils.showToast(getContext(), result.getMsg());

						hideDialog();
						getActivity().finish();
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
					}
				});
	}
}
