/*
 * Lists the user's orders, requested with status 2, and lets each one be paid or deleted.
 * onViewCreated sets an empty view and an adapter whose rows show the order number, status label,
 * a nested list of shop items, totals and the pickup code. fetchData loads page 1, and the
 * response's page index and total are passed to onSuccess. The pay button hands the order id to
 * PayOrderHelper. The delete button asks for confirmation, then deleteOrder calls the server and
 * removes the row on code 0. The image prefix from the latest response is used by every nested
 * item row.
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PayOrderHelper;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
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

public class MyOrder1Fragment extends BaseListFragment<OrderBean> {

    public static MyOrder1Fragment newInstance() {
        Bundle bundle = new Bundle();
        MyOrder1Fragment fragmnet = new MyOrder1Fragment();
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_no_data.removeAllViews();
        View empty_view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) empty_view.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        empty_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_no_data.addView(empty_view);
        mAdapter = new ListCommonAdapter<OrderBean>(getContext(), mData, R.layout.item_my_order) {

            @Override
            public void convert(ViewHolder holder, final OrderBean item, int position) {
                holder.setText(R.id.tv_order_no, String.format("订单号：%s", item.getInCode()));
                // Status 1 (awaiting payment) shows both buttons and labels the second one as
                // cancel. Statuses 2 (paid) and 3 (cancelled) hide pay and label it delete. Other
                // values match no case, so the text and visibility stay as the layout or a
                // recycled row left them.
                switch (item.getStatus()) {
                    case 1:
                        holder.setText(R.id.tv_status, "待支付");
                        holder.getView(R.id.btn_pay).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "取消订单");
                        break;
                    case 2:
                        holder.setText(R.id.tv_status, "已支付");
                        holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "删除订单");
                        break;
                    case 3:
                        holder.setText(R.id.tv_status, "已取消");
                        holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btn_delete, "删除订单");
                        break;
                }
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // A divider is added only the first time a nested list is bound, so recycled rows
                // keep a single divider.
                if (recyclerView.getTag(R.id.recyclerView) == null) {
                    recyclerView.addItemDecoration(new RecycleViewDivider(MyOrder1Fragment.this.getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1f), ResourceUtils.getColor(R.color.background)));
                    recyclerView.setTag(R.id.recyclerView, Boolean.TRUE);
                }
                // Each bind sets a fresh layout manager and an adapter over this order's item
                // list, so a recycled row shows the new order's items.
                recyclerView.setLayoutManager(new LinearLayoutManager(MyOrder1Fragment.this.getContext()));
                recyclerView.setAdapter(new CommonAdapter<OrderBean.ShopItemListBean>(MyOrder1Fragment.this.getContext(), item.getShopItemList(), R.layout.item_my_order_item) {
                    @Override
                    public void convert(ViewHolder holder, OrderBean.ShopItemListBean shopItemListBean, int position) {
                        holder.setText(R.id.tv_title, shopItemListBean.getTitle());
                        holder.setText(R.id.tv_desc, String.format("规格:%s", shopItemListBean.getStandard()));
                        holder.setText(R.id.tv_money, String.format("\u00a5%s", PriceFormatter.formatPrice(shopItemListBean.getPrice())));
                        holder.setText(R.id.tv_count, String.format("x%s", shopItemListBean.getNumber()));
                        // Item images use the prefix stored from the latest list response, with
                        // the logo as placeholder and error image.
                        holder.loadImageWithPlaceholderAndError(R.id.imageView, mUrlPrefix + shopItemListBean.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                    }
                });

                holder.setText(R.id.tv_time, String.format("下单时间:%s", DateUtil.formatDateTime(item.getCreatDateLong())));
                // These are order-level totals, the item count and final price, shown below the
                // nested list.
                holder.setText(R.id.tv_count, String.format("共%s件", item.getNumber()));
                holder.setText(R.id.tv_price, String.format("合计:\u00a5%s", PriceFormatter.formatPrice(item.getFinalPrice())));
                holder.getView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order id is passed as a string with a null third argument. The
                        // returned subscription is registered through addSubscription like the
                        // network calls.
                        addSubscription(PayOrderHelper.payOrder(MyOrder1Fragment.this.getContext(), item.getOid() + "", null));
                    }
                });
                holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same confirmation and deleteOrder call run whether the button reads
                        // cancel (status 1) or delete.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyOrder1Fragment.this.getContext());
                        builder.setTitle("提示");
                        builder.setMessage("确定要删除本条订单吗");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // item is final, so the dialog acts on the order this row was
                                // bound to when the button was tapped.
                                deleteOrder(item);
                            }
                        });
                        builder.show();
                    }
                });
                // The pickup code line and its companion view are made visible for every order,
                // whatever its status.
                TextView textView = (TextView) holder.getView(R.id.tv_code);
                textView.setText(String.format("提货码：%s", item.getpickCode()));
                textView.setVisibility(View.VISIBLE);
                holder.getView(R.id.v_code).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12f), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", pageIndex + "");
        // Only status 2 orders are requested; for example, pageIndex 3 sends pageIndex "3" and
        // status "2".
        params.put("status", 2 + "");

        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getOrderList(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<OrderBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<OrderBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<OrderBean>> result) {
                        if (result.getCode() == 0) {
                            // Set before onSuccess because nested rows prepend it to every image
                            // path.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            // Paging values come from the response, so the base class receives the
                            // server's page index and total.
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // A non-zero code only shows the message; neither onSuccess nor
                            // onFailure runs.
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        onFailure();
                    }
                }));
    }

    private void deleteOrder(final OrderBean orderDetailsBean) {
        // The progress dialog is closed in both onResponse and onError.
        showDialog();

        Map<String, String> params = CommonParams.buildCommonParams();
        // The server identifies the order by oid, sent as a decimal string.
        params.put("oid", orderDetailsBean.getOid() + "");
        addSubscription(ApiFactory.getPrimaryApi().deleteOrder(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Only code 0 removes the row locally, but the server's message is shown
                        // whatever the code.
                        if (result.getCode() == 0) {
                            // removeData is given the same bean instance the row was bound with.
                            mAdapter.removeData(orderDetailsBean);
                            upDataStatus();
                        }
                        ToastUtils.showToast(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        // On a request error the row stays and a generic failure toast is shown.
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
    @Override
    public void fetchData() {
        // The first load asks for page 1.
        loadData(1);
    }
}
