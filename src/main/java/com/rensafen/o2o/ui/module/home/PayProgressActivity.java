/*
 * Lists payment progress records in a paged list built on BaseListActivity. onCreate sets the
 * title, configures the RecyclerView and the row adapter, and then requests page 1. loadData(int)
 * adds pageIndex to the common request params. The private overload performs the request and hands
 * the page index, page total and items to onSuccess, or calls onFailure on error. Each row shows
 * the amount, names and start time, plus either an in-progress or a completed look chosen by the
 * item's status. Pull-to-refresh is switched off, so data arrives only through loadData calls.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.PayProgressBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

public class PayProgressActivity extends BaseListActivity<PayProgressBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("缴费进度");
        initView();
        initEvent();
        loadData(1);
    }

    private void initView() {
        // Pull-to-refresh is disabled, so the list is filled only by explicit loadData calls.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 12dp divider in the background color between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12.0F),ResourceUtils.getColor(R.color.background)));
        // The adapter renders the base class's mData list using the item_pay_progress row layout.
        mAdapter = new ListCommonAdapter<PayProgressBean>(getContext(), mData, R.layout.item_pay_progress) {
            @Override
            public void convert(ViewHolder holder, PayProgressBean itemData, int position) {
                // The formatted final price is prefixed with the "¥" sign.
                holder.setText(R.id.tv_money, "¥"+PriceFormatter.formatPrice(itemData.getFinalPrice()));
                holder.setText(R.id.tv_title,itemData.getShowName());
                holder.setText(R.id.tv_name,itemData.getShowType());
                holder.setText(R.id.tv_start_time,DateUtil.formatDateTime(itemData.getSuccessDateLong()));
                // Only status 2 gets the in-progress look. Every other status value, including
                // unexpected ones, is rendered as completed.
                if (itemData.getStatus()==2){  //未缴费成功
                    holder.setText(R.id.tv_status,"处理中");
                    holder.getView(R.id.v_line).setBackgroundColor(ResourceUtils.getColor(R.color.text_black_3));
                    TextView textView= (TextView) holder.getView(R.id.tv_txt_successful);
                    textView.setText("24小时内到账");
                    textView.setTextColor(ResourceUtils.getColor(R.color.gray_dark));
                    holder.setBackgroundResource(R.id.v_successful, R.mipmap.ic_pay_progress1);
                    // The end time is cleared explicitly because row views are reused. Without
                    // this, a row that earlier showed a completed item would keep that item's
                    // time.
                    holder.setText(R.id.tv_end_time,"");
                }else {
                    holder.setText(R.id.tv_status,"缴费成功");
                    holder.getView(R.id.v_line).setBackgroundColor(ResourceUtils.getColor(R.color.appColorMain));
                    TextView textView= (TextView) holder.getView(R.id.tv_txt_successful);
                    textView.setText("缴费成功");
                    textView.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
                    holder.setBackgroundResource(R.id.v_successful, R.mipmap.ic_pay_progress2);
                    // For completed items, the end time comes from sendDateLong, while the start
                    // time above uses successDateLong.
                    holder.setText(R.id.tv_end_time,DateUtil.formatDateTime(itemData.getSendDateLong()));
                }

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
    }


    /**
     * This is the base class's paging hook. onCreate calls it with page 1.
     */
    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", pageIndex + "");
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getPayProgress(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<PayProgressBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<PayProgressBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<PayProgressBean>> result) {
                        if (result.getCode() == 0) {
                            // Stores the response's URL prefix in the base class field before the
                            // page is handed to onSuccess.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // A non-zero code only shows the server message. onFailure is not
                            // called, so the base list state is left untouched.
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Transport errors are left to the base class's onFailure handling, and
                        // errorMsg is not shown.
                        onFailure();
                    }
                }));
    }
}
