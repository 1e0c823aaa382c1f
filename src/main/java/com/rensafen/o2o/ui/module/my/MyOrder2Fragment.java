/*
 * Shows a paged list of the user's orders requested with status "1", where each row can start
 * payment or, after a confirmation dialog, send a cancel request. BaseListFragment drives paging:
 * fetchData asks for page 1, loadData(int) builds the request map, and the private loadData sends
 * it, then passes page index, page total and rows to onSuccess or calls onFailure. Each outer row
 * is bound in convert, which fills the header, footer and buttons and gives an inner RecyclerView
 * a fresh adapter for that order's shop items. mUrlPrefix is stored from each list response and
 * read later when item images are bound. Pay and cancel both post the order's oid, call showDialog
 * first and call hideDialog on either outcome.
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyOrder2Fragment extends BaseListFragment<OrderBean> {
    /**
     * The arguments Bundle is empty, and nothing in this class reads it back.
     */
    public static MyOrder2Fragment newInstance() {

        Bundle args = new Bundle();
        MyOrder2Fragment fragment = new MyOrder2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears ll_no_data so that the empty view inflated below is its only child.
        ll_no_data.removeAllViews();
        // The view parameter is reused to hold the inflated empty layout, because the fragment
        // root is not needed after super.onViewCreated.
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ((ImageView) view.findViewById(R.id.layout_empty_icon)).setImageResource(R.mipmap.icon_msg);
        // Inflating with a null root drops the layout's own root params, so full-size params are
        // set here before the view is added.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_no_data.addView(view);

        // Wraps mData and binds each OrderBean to item_my_order; convert runs on every bind,
        // including when a holder is recycled for another order.
        mAdapter = new ListCommonAdapter<OrderBean>(getContext(), mData, R.layout.item_my_order) {
            @Override
            public void convert(ViewHolder holder, final OrderBean item, int position) {
                holder.setText(R.id.tv_order_no, String.format("\u8ba2\u5355\u53f7\uff1a%s", item.getInCode()));
                // Status picks the label and the buttons. Only status 1 shows btn_pay, and
                // btn_delete is visible in all three cases, with one label for status 1 and
                // another for statuses 2 and 3. The pay and delete listeners below are attached
                // whatever the status.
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
                // convert runs every time the row is bound. The 1dp divider decoration is added
                // only on the first bind of this inner RecyclerView, so a recycled row keeps a
                // single one.
                if (recyclerView.getTag(R.id.recyclerView) == null) {
                    recyclerView.addItemDecoration(new RecycleViewDivider(MyOrder2Fragment.this.getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
                    recyclerView.setTag(R.id.recyclerView, Boolean.TRUE);
                }
                // A new layout manager and adapter are set on every bind, so the inner list always
                // shows this order's getShopItemList and never the items of the row the holder
                // showed before.
                recyclerView.setLayoutManager(new LinearLayoutManager(MyOrder2Fragment.this.getContext()));
                recyclerView.setAdapter(new CommonAdapter<OrderBean.ShopItemListBean>(MyOrder2Fragment.this.getContext(), item.getShopItemList(), R.layout.item_my_order_item) {
                    @Override
                    public void convert(ViewHolder holder, OrderBean.ShopItemListBean data, int position) {
                        holder.setText(R.id.tv_title, data.getTitle());
                        holder.setText(R.id.tv_desc, String.format("\u89c4\u683c\uff1a%s", data.getStandard()));
                        holder.setText(R.id.tv_money, String.format("\u00a5%s", PriceFormatter.formatPrice(data.getPrice())));
                        holder.setText(R.id.tv_count, String.format("x%s", data.getNumber()));
                        // The image URL is mUrlPrefix read at bind time plus the item's path, so a
                        // prefix "p/" and a path "a.png" give "p/a.png". ic_logo_2 is used both as
                        // the placeholder and on error.
                        holder.loadImageWithPlaceholderAndError(R.id.imageView, MyOrder2Fragment.this.mUrlPrefix + data.getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
                    }
                });

                // The creation time comes from the long value through DateUtil, and the count and
                // total are the order-level figures, not sums of the inner items.
                holder.setText(R.id.tv_time, String.format("\u4e0b\u5355\u65f6\u95f4\uff1a%s", DateUtil.formatDateTime(item.getCreatDateLong())));
                holder.setText(R.id.tv_count, String.format("\u5171%s\u4ef6", item.getNumber()));
                holder.setText(R.id.tv_price, String.format("\u5408\u8ba1:\u00a5%s", PriceFormatter.formatPrice(item.getFinalPrice())));

                // item is final, so these listeners capture this row's order. They are replaced on
                // every bind, so a recycled row always acts on the order it currently shows.
                holder.getView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payOrder(item);
                    }
                });
                holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Nothing is sent until the positive button is pressed. The negative
                        // button has a null listener, so it only dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyOrder2Fragment.this.getContext());
                        builder.setTitle("\u63d0\u793a");
                        builder.setMessage("\u786e\u5b9a\u8981\u53d6\u6d88\u672c\u6761\u8ba2\u5355\u5417");
                        builder.setNegativeButton("\u53d6\u6d88",null);
                        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(item);
                            }
                        });
                        builder.show();
                    }
                });
            }
        };
        // Outer rows are separated by a 12dp divider in the background colour, while the shop
        // items inside a row get a 1dp divider.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int page) {
        // The request map starts from the common parameters, then adds paging and this tab's
        // status filter. page is sent as its decimal string, so 2 becomes "2".
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", page + "");
        params.put("status", "1");
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        // The request is subscribed on the IO scheduler and results are delivered on the Android
        // main thread, so both callbacks can update views and the adapter directly.
        addSubscription(ApiFactory.getPrimaryApi()
                .getOrderList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<OrderBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<OrderBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<OrderBean>> result) {
                        // Code 0 means success. Any other code only toasts the server message and
                        // calls neither onSuccess nor onFailure.
                        if (result.getCode() == 0) {
                            // mUrlPrefix is set before onSuccess hands over the rows, so rows
                            // bound from this page build image URLs with this response's prefix.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else
                            ToastUtils.showShort(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        // Transport-level errors go to onFailure, unlike non-zero result codes,
                        // which are handled above.
                        onFailure();
                    }
                }));
    }

    /**
     * Fetches payment parameters for one order and opens PayDialogActivity with them; the dialog
     * shown here stays up until the reply or the error arrives.
     */
    private void payOrder(final OrderBean orderBean) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The oid is turned into a string by concatenation, because the parameter map holds only
        // strings.
        params.put("oid", orderBean.getOid() + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .getOrderPayParams(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // hideDialog runs first on both paths, so the dialog closes whether or not
                        // the activity starts.
                        hideDialog();
                        if (result.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), PayDialogActivity.class);
                            // The returned JSON object is passed as its string form under the
                            // extra key "data".
                            intent.putExtra("data", result.getData().toString());
                            startActivity(intent);
                        } else
                            ToastUtils.showLong(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String error) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Posts the oid to the cancel endpoint after the user confirms; the order stays in the list
     * unless the server answers with code 0.
     */
    private void cancelOrder(final OrderBean orderBean) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("oid", orderBean.getOid() + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .cancelOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {
                            // On success the order is removed from the adapter directly instead of
                            // reloading the page, and upDataStatus is called after that.
                            mAdapter.removeData(orderBean);
                            upDataStatus();
                        }
                        // The server message is toasted for both success and failure codes, and
                        // the dialog is hidden only after that.
                        ToastUtils.showShort(getContext(), result.getMsg());
                        hideDialog();
                    }

                    @Override
                    public void onError(String error) {
                        hideDialog();
                        ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    @Override
    public void fetchData() {
        // fetchData always restarts from page 1.
        loadData(1);
    }
}
