/*
 * Shows the fee lines of one bill and lets the user pay it; the bill is identified by the date
 * passed in the data extra. onCreate reads that date and calls loadData. loadData's getBillDetails
 * response adds one row per dataList entry to ll_content and sets the pay button from
 * tenementPay.status. The total comes from the money extra, not from the response. The button
 * sends the same date to getPayData, which opens PayDialogActivity with the returned JSON as a
 * string.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import java.util.Map;

/**
 * desc:账单明细页面
 */

public class PropertyPayBillDetailsActivity extends BaseActivity {


    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Sent as the date parameter of both requests. It becomes null when the data extra is absent.
     */
    private String date = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_bill_details);
        setMidTitle("账单明细");
        date = getIntent().getStringExtra("data");
        loadData();
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        getPayData(date);
    }

    private void loadData() {
        showDialog();
        final Map<String, String> params = CommonParams.buildCommonParams();
        params.put("date", date);
        addSubscription(ApiFactory.getPrimaryApi().getBillDetails(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

            @Override
            public void onResponse(HttpResult<JsonObject> httpResult) {
                hideDialog();
                if (httpResult.getCode() == 0) {
                    displayData(httpResult.getData());
                    // The caller's already formatted money string is inserted after the prefix
                    // unchanged, and only once the details have loaded.
                    tv_money.setText(String.format("合计：%s", getIntent().getStringExtra("money")));
                } else {
                    ToastUtils.showToast(getContext(), httpResult.getMsg());
                    // A non-zero code or a failed request closes the page, so it never stays open
                    // without rows.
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
     * Failures here only show a toast and keep the page open, so the button can be tapped again.
     */
    private void getPayData(String date) {
        showDialog();
        final Map<String, String> params = CommonParams.buildCommonParams();
        params.put("date", date);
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
     * Each dataList entry must be an object with name, money, breach and status. Gson returns null
     * for a missing key, so the chained getAsString would throw. A status of "1" picks the first
     * label and any other value the second. The button is enabled only when tenementPay.status is
     * exactly "0"; any other value disables it and changes its text.
     */
    private void displayData(JsonObject jsonObject) {
        for (int i = 0; i < jsonObject.getAsJsonArray("dataList").size(); i++) {
            View v = View.inflate(getContext(), R.layout.item_property_pay_bill_details, null);
            TextView t = v.findViewById(R.id.tv_title);
            t.setText(jsonObject.getAsJsonArray("dataList").get(i).getAsJsonObject().get("name").getAsString());
            TextView t2 = v.findViewById(R.id.tv_money);
            t2.setText(PriceFormatter.formatPrice(jsonObject.getAsJsonArray("dataList").get(i).getAsJsonObject().get("money").getAsString()));
            TextView t3 = v.findViewById(R.id.tv_breach);
            t3.setText(PriceFormatter.formatPrice(jsonObject.getAsJsonArray("dataList").get(i).getAsJsonObject().get("breach").getAsString()));
            TextView tv_status = v.findViewById(R.id.tv_status);
            tv_status.setText(jsonObject.getAsJsonArray("dataList").get(i).getAsJsonObject().get("status").getAsString().equals("1") ? "已缴" : "未缴");
            // Rows are appended, not replaced. loadData runs only from onCreate, so ll_content is
            // filled once.
            ll_content.addView(v);
        }
        final String status = jsonObject.getAsJsonObject("tenementPay").get("status").getAsString();
        btn_submit.setEnabled(status.equals("0"));
        btn_submit.setText(status.equals("0")?"缴纳费用" : "已缴纳");
    }

}
