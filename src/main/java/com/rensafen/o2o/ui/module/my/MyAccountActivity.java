/*
 * Shows the user's prestore balances. onCreate sets the layout and title, then requests the
 * balances with a loading dialog shown. On a zero result code it builds one pie slice and one
 * detail row per entry, and sets the total. A non-zero code shows the server message, and a
 * request error shows a generic failure toast; both close the screen. The chart, the total text
 * and the row container are the bound views this flow fills.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.PrestoreBalanceBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.PieChart2;
import com.rensafen.o2o.ui.widget.PieSlice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的账户
 */

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.account_piechart)
    protected PieChart2 mPieChart;
    @BindView(R.id.account_total_balance)
    protected TextView mTvTotal;
    @BindView(R.id.account_detail_item)
    protected LinearLayout mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setMidTitle(ResourceUtils.getString(R.string.account_title));
        // Runs after setContentView because initData writes into views from that layout.
        loadData();
    }

    private void loadData() {
        // Both callbacks call hideDialog, so the dialog closes on success, on a server error and
        // on a request failure.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The request runs on an io thread. Its callbacks are delivered on the main thread, where
        // initData can safely touch views.
        addSubscription(ApiFactory.getPrimaryApi().queryPrestoreBalance(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<PrestoreBalanceBean>())
                .subscribe(new HttpSubscriber<HttpResult<PrestoreBalanceBean>>() {
                    @Override
                    public void onResponse(HttpResult<PrestoreBalanceBean> result) {
                        hideDialog();
                        // Only code 0 counts as success; any other code shows the server message
                        // and closes the screen.
                        if (result.getCode() == 0) {
                            initData(result.getData());
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.show(getActivity(), getString(R.string.toast_request_failed));
                        finish();
                    }
                }));
    }

    private void initData(PrestoreBalanceBean data) {
        // A null or empty list leaves the chart and rows as they were, but the total below is
        // still set.
        if (data.dataList != null && data.dataList.size() > 0) {
            List<PieSlice> items = new ArrayList<PieSlice>();
            // Clears old rows so a second call does not add duplicates.
            mDetail.removeAllViews();
            for (int i = 0; i < data.dataList.size(); i++) {
                PieSlice item = new PieSlice();
                // Slices keep the list's order, so row i and slice i describe the same entry.
                item.amount = (float) data.dataList.get(i).money;
                items.add(item);
                // Inflated with no parent; the row takes its place when added to mDetail.
                View v = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.item_account_prestore_detail, null);
                TextView balance = (TextView) v.findViewById(R.id.detail_balance);
                balance.setText(ResourceUtils.getResources().getString(R.string.price, PriceFormatter.formatPrice(data.dataList.get(i).money)));
                TextView name = (TextView) v.findViewById(R.id.detail_name);
                name.setText(data.dataList.get(i).name);
                // Only the first three rows get a colored dot: index 0 green, 1 orange, 2 blue.
                // Rows from index 3 on get none. The first row also hides its divider.
                if (i == 0) {
                    name.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getResources().getDrawable(R.drawable.shape_point_green), null, null, null);
                    v.findViewById(R.id.detail_divider).setVisibility(View.GONE);
                } else if (i == 1) {
                    name.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getResources().getDrawable(R.drawable.shape_point_orange), null, null, null);
                } else if (i == 2) {
                    name.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getResources().getDrawable(R.drawable.shape_point_blue), null, null, null);
                }
                mDetail.addView(v);
            }
            mPieChart.setChartData(items);
        }
        // The total goes through the same price string template as each row balance.
        mTvTotal.setText(ResourceUtils.getResources().getString(R.string.price, PriceFormatter.formatPrice(data.allMoney)));
    }

}
