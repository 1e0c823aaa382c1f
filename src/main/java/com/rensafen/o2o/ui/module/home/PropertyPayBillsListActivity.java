/*
 * Lists bills by month in the RecyclerView that BaseListActivity provides, and opens the detail
 * page for a tapped bill. initView builds an adapter over mData, sets the click handler and a
 * divider, and requests page 1. Each successful response hands its dataList to onSuccess, and a
 * failed request calls onFailure.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

/**
 * desc:物业账单
 */

public class PropertyPayBillsListActivity extends BaseListActivity<JsonObject> {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("本年账单");
        initView();
    }

    private void initView() {
        mAdapter = new ListCommonAdapter<JsonObject>(getContext(), mData, R.layout.item_property_pay_bills) {

            @Override
            public void convert(ViewHolder holder, JsonObject item, int position) {
                // Each item must carry month, allMoney and noPayMoney. A month of 3 is shown as
                // "3" followed by a fixed suffix.
                holder.setText(R.id.tv_time, item.get("month").getAsString()+"月账单");
                holder.setText(R.id.tv_money, PriceFormatter.formatPrice(item.get("allMoney").getAsString()));
                holder.setText(R.id.tv_noPay_money, PriceFormatter.formatPrice(item.get("noPayMoney").getAsString()));
            }
        };

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<JsonObject>() {
            @Override
            public void onItemClick(View view, JsonObject objectEntity, int position) {
                Intent intent = new Intent();
                intent.setClass(getContext(), PropertyPayBillDetailsActivity.class);
                // The bill's date travels as the data extra, which PropertyPayBillDetailsActivity
                // reads as its date. noPayMoney is formatted here as a double, and the details
                // page shows it as its total without formatting it again.
                intent.putExtra("data", objectEntity.get("date").getAsString());
                intent.putExtra("money", PriceFormatter.formatPrice(objectEntity.get("noPayMoney").getAsDouble()));
                startActivity(intent);
            }
        });

        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils
                .dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);

        loadData(1);
    }


    @Override
    public void loadData(int pageIndex) {
        final Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", "" + pageIndex);
        loadData(params);
    }


    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getBillsList(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<HttpResultList<JsonObject>>>() {

            @Override
            public void onResponse(HttpResult<HttpResultList<JsonObject>> httpResult) {
                // On code 0 the first two arguments to onSuccess are fixed at 1, whatever
                // pageIndex was sent. A non-zero code only shows the message and does not call
                // onFailure.
                if (httpResult.getCode() == 0) {
                    onSuccess(1, 1, httpResult.getData().getDataList());
                } else {
                    ToastUtils.showMessage(getContext(), httpResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                onFailure();
            }
        }));
    }

}
