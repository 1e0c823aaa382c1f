/*
 * Lists oil card recharge orders and their progress in a paged RecyclerView provided by
 * BaseListActivity. onCreate sets the title, builds the list with a divider and a row adapter for
 * PayProgressBean, then requests page 1. loadData(int) adds the page index to the shared request
 * parameters. The private overload then calls the API off the main thread and passes the page
 * index, page total and items to the base class's onSuccess. Pull-to-refresh is disabled, so later
 * pages are requested by calling loadData with another page number.
 */
package com.rensafen.o2o.ui.module.my;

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

public class OilCardPayProgressActivity extends BaseListActivity<PayProgressBean> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("充值进度");
        initView();
        initEvent();
        // Page numbering starts at 1, and that number is sent unchanged as the pageIndex
        // parameter.
        loadData(1);
    }

    private void initView() {
        // Turns off the pull-to-refresh gesture for this screen.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(12.0F), ResourceUtils.getColor(R.color.background)));
        // The adapter reads rows from mData, the list that BaseListActivity keeps, rather than
        // from a copy.
        mAdapter = new ListCommonAdapter<PayProgressBean>(getContext(), mData, R.layout.item_pay_progress) {
            @Override
            public void convert(ViewHolder holder, PayProgressBean item, int position) {
                // Shows the amount as a yuan sign followed by whatever PriceFormatter returns for
                // the final price.
                holder.setText(R.id.tv_money, String.format("¥%s", PriceFormatter.formatPrice(item.getFinalPrice())));
                holder.setText(R.id.tv_title, item.getShowName());
                holder.setText(R.id.tv_name, item.getShowType());
                holder.setText(R.id.tv_start_time, DateUtil.formatDateTime(item.getSuccessDateLong()));
                // Status 2 is drawn as still processing: a grey connector line, the first progress
                // icon, a note that the money arrives within 24 hours, and no end time. Every
                // other status is drawn as paid, with the main app colour, the second icon and the
                // send time as the end time.
                if (item.getStatus() == 2) {
                    holder.setText(R.id.tv_status, "处理中");
                    holder.getView(R.id.v_line).setBackgroundColor(ResourceUtils.getColor(R.color.gray_light));
                    TextView view = (TextView) holder.getView(R.id.tv_txt_successful);
                    view.setText("24小时内到账");
                    view.setTextColor(ResourceUtils.getColor(R.color.gray_dark));
                    holder.setBackgroundResource(R.id.v_successful, R.mipmap.ic_pay_progress1);
                    // The end time must be cleared because RecyclerView reuses row views. Without
                    // this, a recycled row could keep the time from a paid order.
                    holder.setText(R.id.tv_end_time, "");
                } else {
                    holder.setText(R.id.tv_status, "缴费成功");
                    holder.getView(R.id.v_line).setBackgroundColor(ResourceUtils.getColor(R.color.appColorMain));
                    TextView view = (TextView) holder.getView(R.id.tv_txt_successful);
                    view.setText("缴费成功");
                    view.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
                    holder.setBackgroundResource(R.id.v_successful, R.mipmap.ic_pay_progress2);
                    holder.setText(R.id.tv_end_time, DateUtil.formatDateTime(item.getSendDateLong()));
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
    }

    @Override
    public void loadData(int page) {
        // Starts from the shared parameter map and adds the page as a string, so page 2 becomes
        // "2".
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", "" + page);
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi()
                .getOilCardPayProgressList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<PayProgressBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<PayProgressBean>> result) {
                        if (result.getCode() == 0) {
                            // The URL prefix is saved into the base class's mUrlPrefix before
                            // onSuccess runs.
                            mUrlPrefix = result.getData().getUrlPrefix();
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // On a non-zero code this path shows the server message as a toast and
                            // does not call onFailure, unlike the error path below.
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Request or parsing errors land here. The message is ignored and the base
                        // class's onFailure handles the list state.
                        onFailure();
                    }
                }));
    }
}
