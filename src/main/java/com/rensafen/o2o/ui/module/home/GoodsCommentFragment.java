/*
 * Shows a paged list of comments for one goods item, requesting pages from the primary API and
 * passing results to BaseListFragment. newInstance stores the item id in the arguments under "id".
 * loadData reads it back as numIid, alongside the page index and the common parameters.
 * onViewCreated builds the row adapter over the inherited mData and attaches it, and fetchData
 * starts at page 1. Each successful response also refreshes mUrlPrefix, which rows join with the
 * avatar path.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.GoodsCommentBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListFragment;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

public class GoodsCommentFragment extends BaseListFragment<GoodsCommentBean> {
	/**
	 * The state argument is stored under "id" and later sent to the server as numIid.
	 */
	public static GoodsCommentFragment newInstance(int state) {
		Bundle args = new Bundle();
		args.putInt("id", state);
		GoodsCommentFragment fragment = new GoodsCommentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapter = new ListCommonAdapter<GoodsCommentBean>(getContext(), mData,
				R.layout.item_goods_comment) {
			@Override
			public void convert(ViewHolder holder, GoodsCommentBean item,
					int position) {
				// mUrlPrefix is set in onResponse before onSuccess, so rows bound from that page
				// use that response's prefix; ic_defaut_tx shows while the avatar loads.
				holder.loadImageWithPlaceholder(R.id.imageView, mUrlPrefix
						+ item.getAvatar(), R.mipmap.ic_defaut_tx);
				holder.setText(R.id.tv_name, item.getNick());
				holder.setText(R.id.tv_time, DateUtil.formatDateTime(item
						.getCreateDateLong()));
				holder.setText(R.id.tv_comment, item.getContent());
			}
		};
		// Draws a 1dp line in the background colour between comments.
		mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0f), ResourceUtils.getColor(R.color.background)));
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void loadData(int pageIndex) {
		Map<String, String> params = CommonParams.buildCommonParams();
		// The parameter map holds strings, so page 2 of item 15 is sent as pageIndex "2" and
		// numIid "15".
		params.put("pageIndex", pageIndex + "");
		params.put("numIid", getArguments().getInt("id") + "");
		loadData(params);
	}

	private void loadData(Map<String, String> params) {
		// The request runs on the io scheduler and is delivered on the main thread so callbacks
		// can touch views. It goes through HttpResultFunc before the subscriber, and is registered
		// with the base class through addSubscription.
		addSubscription(ApiFactory.getPrimaryApi().fetchGoodsComments(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.map(new HttpResultFunc())
				.subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsCommentBean>>>() {
					@Override
					public void onResponse(
							HttpResult<HttpResultList<GoodsCommentBean>> result) {
						// Code 0 is success; any other code shows the server message and the
						// failure view or the reload row.
						if (result.getCode() == 0) {
							mUrlPrefix = result.getData().getUrlPrefix();
							onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
						} else {
							ToastUtils.showToastMessage(getContext(),
									result.getMsg());
							onFailure();
						}
					}

					@Override
					public void onError(String msg) {
						onFailure();
					}
				}));
	}

	@Override
	public void fetchData() {
		loadData(1);
	}
}
