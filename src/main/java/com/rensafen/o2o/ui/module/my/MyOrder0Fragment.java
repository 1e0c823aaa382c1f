/*
 * Lists goods that have not been commented on and lets the user open a comment screen for each
 * one. onViewCreated puts in a custom empty view and builds the adapter. fetchData requests page
 * 1, and the response stores the image URL prefix before the items go to onSuccess. Tapping a
 * comment button remembers that item and opens MyOrderCommentActivity for a result. When that
 * screen returns RESULT_OK, the remembered item is removed from the list.
 */
package com.rensafen.o2o.ui.module.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.GoodsNoCommentBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListFragment;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

public class MyOrder0Fragment extends BaseListFragment<GoodsNoCommentBean> {

    public static MyOrder0Fragment newInstance() {
        Bundle bundle = new Bundle();
        MyOrder0Fragment fragmnet = new MyOrder0Fragment();
        fragmnet.setArguments(bundle);
        return fragmnet;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base layout's empty-state views are cleared first, so only this icon-based empty
        // view remains.
        ll_no_data.removeAllViews();
        View empty_view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) empty_view.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        empty_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_no_data.addView(empty_view);
        mAdapter = new ListCommonAdapter<GoodsNoCommentBean>(getContext(), mData, R.layout.item_my_order_comment) {

            @Override
            public void convert(ViewHolder holder, final GoodsNoCommentBean item, final int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_desc, String.format("规格:%s", item.getStandard()));
                holder.setText(R.id.tv_money, String.format("\u00a5%s", PriceFormatter.formatPrice(item.getPrice())));
                holder.setText(R.id.tv_count, String.format("x%s", item.getNumber()));
                holder.setText(R.id.tv_time, String.format("下单时间:%s", DateUtil.formatDateTime(item.getCreatDateLong())));
                // Image paths are relative, so the prefix stored from the latest response is
                // prepended. The logo is shown while the image loads and if loading fails.
                holder.loadImageWithPlaceholderAndError(R.id.imageView, mUrlPrefix + item.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);

                // This overwrites the x-count text set above, so tv_count ends up in the "共…件"
                // form.
                holder.setText(R.id.tv_count, String.format("共%s件", item.getNumber()));
                holder.setText(R.id.tv_price, String.format("合计:\u00a5%s", PriceFormatter.formatPrice(item.getFinalPrice())));
                holder.getView(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last tapped item is remembered, and onActivityResult relies on
                        // it to know which row to remove.
                        goodsNoCommentBean = item;
                        Intent intent = new Intent();
                        intent.putExtra("id", item.getId());
                        intent.setClass(MyOrder0Fragment.this.getContext(), MyOrderCommentActivity.class);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12f), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
    }

    GoodsNoCommentBean goodsNoCommentBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.logDebug("==========");
        // The request code is not checked. Any RESULT_OK while an item is remembered removes that
        // bean from the adapter and then calls upDataStatus.
        if (resultCode == Activity.RESULT_OK && goodsNoCommentBean != null) {
            mAdapter.removeData(goodsNoCommentBean);
            upDataStatus();
        }
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", pageIndex + "");

        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getNoCommentGoods(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<GoodsNoCommentBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsNoCommentBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<GoodsNoCommentBean>> result) {
                        if (result.getCode() == 0) {
                            // Set before the items are handed on, because convert prepends it to
                            // each image path.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            // Page index and total are passed as 1 and 1 instead of being read
                            // from the response.
                            onSuccess(1, 1, result.getData().getDataList());
                        } else {
                            // A non-zero code only shows the server message; neither onSuccess nor
                            // onFailure runs.
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Request errors go to the base class's failure handling.
                        onFailure();
                    }
                }));
    }

    @Override
    public void fetchData() {
        // The first load always asks for page 1.
        loadData(1);
    }
}
