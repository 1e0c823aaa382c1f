/*
 * Shows the user's orders as a paged list, requested from the server with status "0", where each
 * row shows a status label and buttons, a nested list of the order's shop items, and totals. Pages
 * are loaded through loadData, which passes them to the base list with onSuccess and keeps
 * mUrlPrefix for building image URLs. The row buttons lead to payOrder, cancelOrder or
 * deleteOrder. Each of these shows a progress dialog, calls the API on the io scheduler and
 * handles the reply on the main thread. On code 0 they open PayDialogActivity, change the order's
 * status in place, or remove the order from mAdapter.
 */
package com.rensafen.o2o.ui.module.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rensafen.o2o.common.util.DisplayUtils;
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

/**
 * 所有
 */
public class MyOrder4Fragment extends BaseListFragment<OrderBean> {
    /**
     * Takes no parameters. It attaches an empty Bundle as the arguments, so the fragment can be
     * recreated with arguments present.
     */
    public static MyOrder4Fragment newInstance() {
        Bundle args = new Bundle();
        MyOrder4Fragment fragment = new MyOrder4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears whatever ll_no_data already holds, so only this fragment's own empty view is
        // shown when the list is empty.
        ll_no_data.removeAllViews();
        View view_empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) view_empty.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        // The view was inflated with a null parent, so it has no LinearLayout params yet. They are
        // set here so that it fills ll_no_data.
        view_empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_no_data.addView(view_empty);
        // Each OrderBean in mData, the list the base class fills page by page, is bound to one
        // item_my_order row.
        mAdapter = new ListCommonAdapter<OrderBean>(getContext(), mData, R.layout.item_my_order) {
            @Override
            public void convert(ViewHolder holder, final OrderBean item, int position) {
                holder.setText(R.id.tv_order_no, String.format("订单号：%s", item.getInCode()));
                // The pick-up code views are hidden first, and only statuses 2 and 5 show them
                // again. This stops a recycled row from carrying a code over to an order with
                // another status.
                holder.getView(R.id.tv_code).setVisibility(View.GONE);
                holder.getView(R.id.v_code).setVisibility(View.GONE);
                // Status 1 pending, 2 paid, 3 cancelled, 4 shipped, 5 received, 6 refunded. Any
                // other value leaves the previous row's status text and buttons in place. The pay
                // button is shown only for pending orders.
                switch (item.getStatus()) {
                case 1:
                    holder.setText(R.id.tv_status, "待支付");
                    holder.getView(R.id.btn_pay).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    // For pending orders btn_delete is relabelled as cancel. Its click handler
                    // also checks for status 1, so it calls cancelOrder instead of deleteOrder.
                    holder.setText(R.id.btn_delete, "取消订单");
                    break;
                case 2:
                    holder.setText(R.id.tv_status, "已支付");
                    holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delete, "删除订单");
                    // Paid orders show the pick-up code, for example "提货码：" followed by the value
                    // of getpickCode().
                    TextView tv_code = ((TextView) holder.getView(R.id.tv_code));
                    tv_code.setText(String.format("提货码：%s", item.getpickCode()));
                    tv_code.setVisibility(View.VISIBLE);
                    holder.getView(R.id.v_code).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.setText(R.id.tv_status, "已取消");
                    holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delete, "删除订单");
                    break;
                case 4:
                    holder.setText(R.id.tv_status, "已发货");
                    holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delete, "删除订单");
                    break;
                case 5:
                    holder.setText(R.id.tv_status, "已收货");
                    holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delete, "删除订单");
                    TextView tv_code2 = ((TextView) holder.getView(R.id.tv_code));
                    tv_code2.setText(String.format("提货码：%s", item.getpickCode()));
                    tv_code2.setVisibility(View.VISIBLE);
                    holder.getView(R.id.v_code).setVisibility(View.VISIBLE);
                    break;
                case 6:
                    holder.setText(R.id.tv_status, "已退款");
                    holder.getView(R.id.btn_pay).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delete, "删除订单");
                    break;
                }
                // A divider is added only on the first bind of each nested list, so recycled
                // rows keep a single decoration.
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                if (recyclerView.getTag(R.id.recyclerView) == null) {
                    recyclerView.addItemDecoration(new RecycleViewDivider(MyOrder4Fragment.this.getContext(), Integer.MIN_VALUE,
                            DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
                    recyclerView.setTag(R.id.recyclerView, Boolean.TRUE);
                }
                // A new layout manager and adapter are set on every bind, because a recycled row
                // must show the shop items of the order now bound to it.
                recyclerView.setLayoutManager(new LinearLayoutManager(MyOrder4Fragment.this.getContext()));
                // Inside this inner adapter, the name item refers to a ShopItemListBean, not to
                // the outer OrderBean.
                recyclerView.setAdapter(new CommonAdapter<OrderBean.ShopItemListBean>(MyOrder4Fragment.this.getContext(), item.getShopItemList(), R.layout.item_my_order_item) {
                    @Override
                    public void convert(ViewHolder holder, OrderBean.ShopItemListBean item, int position) {
                        holder.setText(R.id.tv_title, item.getTitle());
                        holder.setText(R.id.tv_desc, String.format("规格:%s", item.getStandard()));
                        holder.setText(R.id.tv_money, String.format("¥%s", PriceFormatter.formatPrice(item.getPrice())));
                        holder.setText(R.id.tv_count, String.format("x%s", item.getNumber()));
                        // The image URL is mUrlPrefix from the latest list response joined with
                        // the item's relative path. ic_logo_2 serves as both the placeholder and
                        // the error image.
                        holder.loadImageWithPlaceholderAndError(R.id.imageView, mUrlPrefix + item.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                    }
                });
                // The order count comes from the order's own getNumber(), not from a sum over its
                // shop items. A value of 3 shows as "共3件".
                holder.setText(R.id.tv_count, String.format("共%s件", item.getNumber()));
                holder.setText(R.id.tv_price, String.format("合计:¥%s", PriceFormatter.formatPrice(item.getFinalPrice())));
                holder.setText(R.id.tv_time, String.format("下单时间:%s", DateUtil.formatDateTime(item.getCreatDateLong())));
                // The listeners are attached again on each bind, so they capture this row's
                // current item instead of the order the recycled row held before.
                holder.getView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payOrder(item);
                    }
                });
                holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read at click time. After cancelOrder sets it to 3 and the
                        // list rebinds, the same button offers deletion.
                        if (item.getStatus() == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyOrder4Fragment.this.getContext());
                            builder.setTitle("提示");
                            builder.setMessage("确定要取消本条订单吗");
                            // A null listener makes the negative button just dismiss the dialog.
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(item);
                                }
                            });
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyOrder4Fragment.this.getContext());
                            builder.setTitle("提示");
                            builder.setMessage("确定要删除本条订单吗");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(item);
                                }
                            });
                            builder.show();
                        }
                    }
                });
            }
        };
        // Puts a 12dp gap between orders, while a 1dp divider separates the items inside one
        // order.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The start value becomes pageIndex. The status filter is fixed at "0" for every page, and the
     * common parameters are built fresh for each request.
     */
    @Override
    public void loadData(int start) {
        Map<String, String> other = CommonParams.buildCommonParams();
        other.put("pageIndex", "" + start);
        other.put("status", "0");
        loadData(other);
    }

    private void loadData(Map<String,String> other) {
        // The request runs and unsubscribes on the io scheduler, and its result is delivered on
        // the main thread. HttpResultFunc is applied before the HttpSubscriber. The subscription
        // is registered through addSubscription.
        addSubscription(ApiFactory.getPrimaryApi().getOrderList(other)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<OrderBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<OrderBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<OrderBean>> result) {
                        if (result.getCode() == 0) {
                            // The prefix is stored before onSuccess, so it is already set when
                            // rows from this page bind their images.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        }
                        else
                            ToastUtils.showShort(getContext(), result.getMsg());
                        // The pull-to-refresh indicator is stopped whether the code is 0 or an
                        // error message was shown. onError instead hands over to onFailure.
                        mPullRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String msg) {
                        onFailure();
                    }
                }));
    }

    /**
     * Asks the server for the payment parameters of this order's oid. On code 0, the returned JSON
     * is passed as a string extra "data" to PayDialogActivity. Otherwise the server message is
     * shown in a toast.
     */
    private void payOrder(final OrderBean data) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", "" + data.getOid());
        addSubscription(ApiFactory.getPrimaryApi().getOrderPayParams(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // The progress dialog is hidden before branching, so it is closed on both
                        // success and failure paths.
                        hideDialog();
                        if (result.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), PayDialogActivity.class);
                            intent.putExtra("data", result.getData().toString());
                            startActivity(intent);
                        } else {
                            ToastUtils.showLong(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    private void deleteOrder(final OrderBean data) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", "" + data.getOid());
        addSubscription(ApiFactory.getPrimaryApi().deleteOrder(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // Only a successful deletion removes the order locally. The server's
                            // message is shown in a toast either way.
                            mAdapter.removeData(data);
                        }
                        ToastUtils.showShort(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    private void cancelOrder(final OrderBean data) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", "" + data.getOid());
        addSubscription(ApiFactory.getPrimaryApi().cancelOrder(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // The cancelled order is updated in place instead of reloading the
                            // page. notifyDataSetChanged rebinds the row, so it shows 已取消 and its
                            // button becomes delete.
                            data.setStatus(3);
                            mAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    @Override
    public void fetchData() {
        // Always starts again from page 1.
        loadData(1);
    }
}
