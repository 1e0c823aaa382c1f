/*
 * Lists the houses the user can authenticate and lets them pick exactly one to carry on to a
 * confirmation screen. The list comes from one of two sources. If the RESULT_DATA extra holds a
 * JSON array, it is parsed locally. Otherwise the list is requested from the server using the name
 * and ID extras. Both paths hand a single page to the base list's onSuccess. Tapping a row records
 * it in mCheckBean and enables the next button, which serializes that bean to JSON and opens
 * MyHouseAuthorizedConfirmActivity.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.AuthHouseBean;
import com.rensafen.o2o.data.model.MyHouseBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.List;
import java.util.Map;

public class MyHouseListActivity extends BaseListActivity<MyHouseBean> {

	public static final String USER_NAME = "user_name";
	public static final String RESULT_DATA = "result_data";
	public static final String USER_ID = "user_id";
	@BindView(R.id.btn_next)
	protected Button mBtnNext;

	/**
	 * The one row currently checked. It stays null until the first tap, and commit refuses to
	 * continue while it is null.
	 */
	private MyHouseBean mCheckBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMidTitle("房屋认证");
		initView();
		String data = getIntent().getStringExtra(RESULT_DATA);
		if (TextUtils.isEmpty(data)) {
			loadData(1);
		} else {
			mPullRefreshLayout.setEnabled(false);
			try {
				// The TypeToken keeps the List<MyHouseBean> element type through Gson's parsing,
				// and the result is passed as page 1 of 1. A malformed string throws, shows a
				// toast and closes the screen instead of showing an empty list.
				onSuccess(1, 1, new Gson().fromJson(data, new TypeToken<List<MyHouseBean>>() {
				}.getType()));
			}catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, "数据解析失败");
				finish();
			}
		}
	}

	private void initView() {
		mBtnNext.setVisibility(View.VISIBLE);
		// Next stays disabled until a row is tapped.
		mBtnNext.setEnabled(false);
		mPullRefreshLayout.setEnabled(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Draws a 1dp divider between rows in the background colour.
		mRecyclerView.addItemDecoration(new RecycleViewDivider(
				getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F),
				ResourceUtils.getColor(R.color.background)));
		mAdapter = new ListCommonAdapter<MyHouseBean>(getContext(), mData, R.layout.item_auth_house) {
			@Override
			public void convert(ViewHolder holder, MyHouseBean houseBean, int position) {
				holder.setText(R.id.community_name, "社区：" + houseBean.cellName);
				holder.setText(R.id.building_name, "楼栋：" + houseBean.vhcell);
				holder.setText(R.id.room_no, "房号：" + houseBean.vhnum);
				// The icon follows isCheck, which only the item click listener changes.
				if (houseBean.isCheck) {
					((ImageView) holder.getView(R.id.house_state)).setImageResource(R.mipmap.ic_pay_check_checked);
				}else {
					((ImageView) holder.getView(R.id.house_state)).setImageResource(R.mipmap.ic_pay_check);
				}
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object data, int position) {
				// Clearing the previous bean keeps at most one row checked, and
				// notifyDataSetChanged redraws both the old and the new row. Tapping the already
				// checked row leaves it checked.
				if (mCheckBean != null) {
					mCheckBean.isCheck = false;
				}
				MyHouseBean houseBean = (MyHouseBean) data;
				houseBean.isCheck = true;
				mCheckBean = houseBean;
				mAdapter.notifyDataSetChanged();
				mBtnNext.setEnabled(true);
			}
		});
	}

	@Override
	public void loadData(int page) {
		Map<String, String> params = CommonParams.buildCommonParams();
		// Sends the name and the USER_ID extra, the latter under the key "idcard", on top of the
		// common parameters.
		params.put("name", getIntent().getStringExtra(USER_NAME));
		params.put("idcard", getIntent().getStringExtra(USER_ID));
		ApiFactory.getPrimaryApi()
				.getAuthHouseList(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.map(new HttpResultFunc())
				.subscribe(new HttpSubscriber<HttpResult<AuthHouseBean>>() {
					@Override
					public void onResponse(HttpResult<AuthHouseBean> result) {
						// Code 0 means success, and the houses list is shown as a single page. Any
						// other code shows the server message and reports failure to the base
						// list.
						if (result.getCode() == 0) {
							onSuccess(1, 1, result.getData().houses);
						} else {
							ToastUtils.show(getContext(), result.getMsg());
							onFailure();
						}
					}

					@Override
					public void onError(String msg) {
						hideDialog();
						onFailure();
					}
				});
	}

	@Override
	@OnClick({R.id.btn_next})
	public void onClick(View view) {
		// The base class handles its own clicks first; only btn_next is handled here.
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.btn_next) {
			commit();
		}
	}

	private void commit() {
		// A guard in case commit runs without a selection, even though the button starts disabled.
		if (mCheckBean == null) {
			ToastUtils.show(this, "请选择一个房屋");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getContext(), MyHouseAuthorizedConfirmActivity.class);
		// The chosen house travels as a JSON string under the key "data". This screen stays open
		// beneath the confirmation screen.
		String data = new Gson().toJson(mCheckBean);
		intent.putExtra("data", data);
		startActivity(intent);
	}

}
