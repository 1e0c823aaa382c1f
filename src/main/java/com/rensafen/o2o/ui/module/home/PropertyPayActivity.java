/*
 * Shows an amount owed with its address and name, and lets the user pay it. onCreate sets the
 * layout and calls loadData, whose getArrearageBalance response feeds displayData: two copies of
 * the unpaid total, the pay button's enabled state, and a RecyclerView with one row per fee type
 * listing its dated debts. Tapping the pay button calls getPayData, which passes the returned JSON
 * as a string to PayDialogActivity. The two text links open the payment progress and bill list
 * pages. Both requests show the loading dialog first and hide it in every callback.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.adapter.recyclerview.AdapterLinearlayoutManger;
import com.rensafen.o2o.common.adapter.recyclerview.ListSpacingItemDecoration;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.ArrearageBalanceBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import java.util.List;
import java.util.Map;

/**
 * desc:物业费缴费页面
 */

public class PropertyPayActivity extends BaseActivity {


    @BindView(R.id.detail_money_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.tv_money2)
    TextView tv_money2;

    /**
     * Enabled by displayData only when the unpaid amount is non-zero; tapping it runs getPayData.
     */
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);
        setMidTitle("欠费缴费");

        loadData();
    }

    /**
     * One handler serves three views. The switch on view id picks the action, and any other id
     * does nothing.
     */
    @OnClick({R.id.btn_submit, R.id.tv_pay_progress, R.id.tv_year_bills})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                getPayData();
                break;
            case R.id.tv_pay_progress:
                startActivity(PayProgressActivity.class);
                break;
            case R.id.tv_year_bills:
                startActivity(PropertyPayBillsListActivity.class);
                break;
        }
    }

    /**
     * Fetches the arrears summary. Code 0 fills the screen. Code -3 opens MyHouseActivity and
     * closes this page. Any other code, or a failed request, shows a message and closes the page,
     * so it only stays open with data shown.
     */
    private void loadData() {
        showDialog();
        final Map<String, String> params = CommonParams.buildCommonParams();
        addSubscription(ApiFactory.getPrimaryApi().getArrearageBalance(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<ArrearageBalanceBean>>() {

            @Override
            public void onResponse(HttpResult<ArrearageBalanceBean> httpResult) {
                hideDialog();
                if (httpResult.getCode() == 0) {
                    displayData(httpResult.getData());
                } else if (httpResult.getCode() == -3) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHouseActivity.class);
                    startActivity(intent);
                    // finish is posted 500 ms later on the ResourceUtils handler, so this page
                    // closes half a second after MyHouseActivity starts. The toast below is shown
                    // at once, without waiting for that delay.
                    ResourceUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    ToastUtils.showToast(getContext(), httpResult.getMsg());
                } else {
                    ToastUtils.showToast(getContext(), httpResult.getMsg());
                    getActivity().finish();
                }
            }

            @Override
            public void onError(String msg) {
                hideDialog();
                ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                getActivity().finish();
            }
        }));
    }

    /**
     * Sends the date key empty, while PropertyPayBillDetailsActivity sends a bill's date under the
     * same key. On code 0 the JSON result goes to PayDialogActivity as the data string extra. On
     * any other code, or a failed request, only a toast appears and the page stays open.
     */
    private void getPayData() {
        showDialog();
        final Map<String, String> params = CommonParams.buildCommonParams();
        params.put("date", "");
        addSubscription(ApiFactory.getPrimaryApi().getPayData(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

            @Override
            public void onResponse(HttpResult<JsonObject> httpResult) {
                hideDialog();
                if (httpResult.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PayDialogActivity.class);
                    intent.putExtra("data", httpResult.getData().toString());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), httpResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                hideDialog();
                ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
            }
        }));
    }


    /**
     * Reads tenementPay without a null check, so a null tenementPay throws before anything is
     * shown. When tenementList is null or empty, the method returns after the header values and
     * the RecyclerView gets no adapter.
     */
    private void displayData(ArrearageBalanceBean arrearageBalanceBean) {

        tv_address.setText(arrearageBalanceBean.tenementPay.address);
        tv_name.setText(arrearageBalanceBean.tenementPay.name);
        tv_money.setText(String.format("¥ %s", PriceFormatter.formatPrice(arrearageBalanceBean.tenementPay.noPayMoney)));
        tv_money2.setText(String.format("¥ %s", PriceFormatter.formatPrice(arrearageBalanceBean.tenementPay.noPayMoney)));
        // A balance of 0 disables payment. Any other value, negative included, enables it.
        btn_submit.setEnabled(arrearageBalanceBean.tenementPay.noPayMoney != 0);
        if (arrearageBalanceBean.tenementList == null || arrearageBalanceBean.tenementList.size() == 0) {
            return;
        }
        // Layout manager, decoration and adapter are attached here, not in onCreate. loadData runs
        // only from onCreate, so the decoration is added once.
        mRecyclerView.setLayoutManager(new AdapterLinearlayoutManger(this));
        mRecyclerView.addItemDecoration(new ListSpacingItemDecoration(2, 0, 0, 0));
        ListAdapter listAdapter = new ListAdapter(getContext(), arrearageBalanceBean.tenementList, R.layout.linearlayout_empty);
        mRecyclerView.setAdapter(listAdapter);
    }


    private class ListAdapter extends HFCommonAdapter<ArrearageBalanceBean.TenementList> {

        public ListAdapter(Context context, List<ArrearageBalanceBean.TenementList> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ArrearageBalanceBean.TenementList item, int position) {
            // A row whose fee type has no detail entries is left untouched. Otherwise the
            // container is cleared first, so a reused row view drops the previous item's views.
            // Then a bold header with the type name and total is added, followed by one line per
            // due date and amount.
            if (item.twDetailListList != null && item.twDetailListList.size() > 0) {
                LinearLayout ll = (LinearLayout) holder.getView(R.id.container);
                ll.removeAllViews();
                ll.addView(utilDetailItem(item.costName, PriceFormatter.formatPrice(item.debtsAmount), true));
                for (int i = 0; i < item.twDetailListList.size(); i++) {
                    ll.addView(utilDetailItem(item.twDetailListList.get(i).feesDueDate,
                            PriceFormatter.formatPrice(item.twDetailListList.get(i).debtsAmount)));
                }
            }
        }

    }


    private View utilDetailItem(String key, String value) {
        return utilDetailItem(key, value, false);
    }

    /**
     * Inflates one key/value row with no parent. The value is passed through the price string
     * resource with the formatted amount as its argument. When exKey is true the row is a header:
     * both texts take the text_black_1 colour and fake bold through their Paint.
     */
    private View utilDetailItem(String key, String value, boolean exKey) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_key_value, null);
        TextView keyTextView = v.findViewById(R.id.key);
        TextView valueTextView = v.findViewById(R.id.value);
        keyTextView.setText(key);
        valueTextView.setText(ResourceUtils.getAppContext().getString(R.string.price, value));
        if (exKey) {
            keyTextView.setTextColor(ResourceUtils.getColor(R.color.text_black_1));
            valueTextView.setTextColor(ResourceUtils.getColor(R.color.text_black_1));

            keyTextView.getPaint().setFakeBoldText(true);
            valueTextView.getPaint().setFakeBoldText(true);
        }
        return v;
    }
}
