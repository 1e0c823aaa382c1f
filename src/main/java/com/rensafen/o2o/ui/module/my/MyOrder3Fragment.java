/*
 * Shows the order list requested with status "3", with rows, paging and the empty view built the
 * same way as in MyOrder2Fragment. Two actions differ. btn_pay passes the order id to
 * PayOrderHelper.payOrder and hands what that returns to addSubscription. The confirmed btn_delete
 * action calls deleteOrder, which posts the oid to the delete endpoint and removes the row on
 * success. List responses store mUrlPrefix before calling onSuccess, and item images are later
 * built from it.
 */
package com.rensafen.o2o.ui.module.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PayOrderHelper;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.OrderBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListFragment;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Order list tab for status "3". It matches the other tab: the pay button pays the order through
 * PayOrderHelper, and the confirm action deletes the order.
 */
public class MyOrder3Fragment extends BaseListFragment<OrderBean> {
    /**
     * The arguments Bundle is empty, and nothing here reads it back.
     */
    public static MyOrder3Fragment newInstance() {

        Bundle args = new Bundle();
        MyOrder3Fragment fragment = new MyOrder3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empties ll_no_data so that only this tab's empty view is shown in it.
        ll_no_data.removeAllViews();
        // The view parameter now holds the inflated empty layout, and the fragment root is not
        // used after this point.
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) view.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        // Params are set by hand, because inflating with a null root gives the view no layout
        // params of its own.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_no_data.addView(view);

        // Built on every onViewCreated over mData; convert binds the row again each time a holder
        // is reused.
        mAdapter = new ListCommonAdapter<OrderBean>(getContext(), mData, R.layout.item_my_order) {
            @Override
            public void convert(ViewHolder holder, final OrderBean item, int position) {
                holder.setText(R.id.tv_order_no, String.format("\u8ba2\u5355\u53f7\uff1a%s", item.getInCode()));
                // Only status 1 shows btn_pay. btn_delete stays visible for statuses 1 to 3, with
                // one label for status 1 and another for statuses 2 and 3.
                switch (item.getStatus()) {
                    case 1:
                        holder.setText(R.id.tv_status, "\u5f85\u652f\u4ed8");
                        holder.getView(R.id.btn_pay).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "\u53d6\u6d88\u8ba2\u5355");
                        break;
                    case 2:
                        holder.setText(R.id.tv_status, "\u5df2\u652f\u4ed8");
                        holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "\u5220\u9664\u8ba2\u5355");
                        break;
                    case 3:
                        holder.setText(R.id.tv_status, "\u5df2\u53d6\u6d88");
                        holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "\u5220\u9664\u8ba2\u5355");
                        break;
                }

                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // This decoration is added once per inner list, so recycled rows keep a single
                // divider.
                if (recyclerView.getTag(R.id.recyclerView) == null) {
                    recyclerView.addItemDecoration(new RecycleViewDivider(MyOrder3Fragment.this.getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
                    recyclerView.setTag(R.id.recyclerView, Boolean.TRUE);
                }
                // The layout manager and the adapter are replaced on each bind, so the inner list
                // shows this order's items rather than those of a recycled row.
                recyclerView.setLayoutManager(new LinearLayoutManager(MyOrder3Fragment.this.getContext()));
                recyclerView.setAdapter(new CommonAdapter<OrderBean.ShopItemListBean>(MyOrder3Fragment.this.getContext(), item.getShopItemList(), R.layout.item_my_order_item) {
                    @Override
                    public void convert(ViewHolder holder, OrderBean.ShopItemListBean data, int position) {
                        holder.setText(R.id.tv_title, data.getTitle());
                        holder.setText(R.id.tv_desc, String.format("\u89c4\u683c:%s", data.getStandard()));
                        holder.setText(R.id.tv_money, String.format("\u00a5%s", PriceFormatter.formatPrice(data.getPrice())));
                        holder.setText(R.id.tv_count, String.format("x%s", data.getNumber()));
                        // mUrlPrefix is read when the item is bound and joined to the relative
                        // image path, with ic_logo_2 as the placeholder and the error image.
                        holder.loadImageWithPlaceholderAndError(R.id.imageView, MyOrder3Fragment.this.mUrlPrefix + data.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                    }
                });

                holder.setText(R.id.tv_time, String.format("\u4e0b\u5355\u65f6\u95f4:%s", DateUtil.formatDateTime(item.getCreatDateLong())));
                holder.setText(R.id.tv_count, String.format("\u5171%s\u4ef6", item.getNumber()));
                holder.setText(R.id.tv_price, String.format("\u5408\u8ba1:\u00a5%s", PriceFormatter.formatPrice(item.getFinalPrice())));

                // The oid goes to PayOrderHelper as a string with a null third argument, and the
                // result is kept through addSubscription.
                holder.getView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSubscription(PayOrderHelper.payOrder(MyOrder3Fragment.this.getContext(), item.getOid() + "", null));
                    }
                });
                // The listener is set again on every bind, so it always refers to the order the
                // row currently shows.
                holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(MyOrder3Fragment.this.getContext());
                        builder.setTitle("\u63d0\u793a");
                        builder.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u672c\u6761\u8ba2\u5355\u5417");
                        builder.setNegativeButton("\u53d6\u6d88", null);
                        // deleteOrder runs only from the positive button; the negative button's
                        // null listener just closes the dialog.
                        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder(item);
                            }
                        });
                        builder.show();
                    }
                });
            }
        };
        // A 12dp divider separates outer rows, against 1dp between the items inside each row.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int page) {
        // Same paging map as the other tab, but with the status filter set to "3".
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", page + "");
        params.put("status", "3");
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        // The work runs on the IO scheduler and the callbacks run on the Android main thread, so
        // they can touch the adapter and views.
        addSubscription(ApiFactory.getPrimaryApi()
                .getOrderList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<OrderBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<OrderBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<OrderBean>> result) {
                        // Non-zero codes only toast the server message and leave the list
                        // untouched.
                        if (result.getCode() == 0) {
                            // Stored before onSuccess, so image URLs for the rows of this page use
                            // this response's prefix.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else
                            ToastUtils.showShort(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        // Transport errors reach onFailure, while server-side codes are handled in
                        // onResponse.
                        onFailure();
                    }
                }));
    }

    /**
     * Sends the delete request for one order; showDialog runs before the call, and hideDialog runs
     * on both outcomes.
     */
    private void deleteOrder(final OrderBean orderBean) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", orderBean.getOid() + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .deleteOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // A successful delete drops the row locally through removeData instead
                            // of fetching the page again, then calls upDataStatus.
                            mAdapter.removeData(orderBean);
                            upDataStatus();
                        }
                        // The server message is toasted whether or not the code was 0.
                        ToastUtils.showShort(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String error) {
                        // The dialog is hidden before the generic failure toast is shown.
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    @Override
    public void fetchData() {
        // fetchData always reloads from page 1.
        loadData(1);
    }
}
