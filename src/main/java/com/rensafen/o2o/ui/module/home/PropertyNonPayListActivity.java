/*
 * Lists unpaid property bills, each with a check box, under a select-all header and above a footer
 * that shows the selected total and a submit button. The selection lives in each item's checked
 * flag in mData. A row's listener recomputes the total and the select-all state, and the header
 * click sets every flag and redraws the rows. Submit joins the checked items' dates with commas
 * and requests payment data, then opens PayDialogActivity with the returned JSON text. initView
 * must run before initEvent, because initEvent uses mAdapter, cb_all and btn_submit, which
 * initView creates.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.PropertyNoPayItemBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.Map;

public class PropertyNonPayListActivity extends BaseListActivity<PropertyNoPayItemBean> {
    /**
     * The header and footer views below are inflated in initView and stay null until it runs.
     */
    private CheckBox cb_all;
    private TextView tv_money;
    private Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("未缴费账单");
        initView();
        initEvent();
        loadData(1);
    }

    private void initView() {
        // Pull-to-refresh is off here and is switched off again after each successful page load.
        mPullRefreshLayout.setEnabled(false);

        mAdapter = new ListCommonAdapter<PropertyNoPayItemBean>(getContext(), mData, R.layout.item_property_non_pay) {
            @Override
            public void convert(ViewHolder holder, final PropertyNoPayItemBean item, int position) {
                holder.setText(R.id.tv_time, item.getDate());
                holder.setText(R.id.tv_money, PriceFormatter.formatPrice(item.getNoPayMoney()));
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
                // The old listener is removed and the check state set before the new listener is
                // attached. Otherwise a recycled row's old listener would fire and change another item.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isChecked());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The new state is written into the item, and then all of mData is
                        // rescanned rather than adjusted by a delta. For example, items worth 10,
                        // 20 and 30 with the first two checked give a sum of 30 and select-all
                        // false.
                        item.setChecked(isChecked);
                        boolean allChecked = true;
                        double money = 0;
                        for (PropertyNoPayItemBean itemData : mData) {
                            if (itemData.isChecked()) {
                                money += itemData.getNoPayMoney();
                            } else {
                                allChecked = false;
                            }
                        }
                        tv_money.setText(PriceFormatter.formatPrice(money));
                        // setChecked does not invoke cb_all's OnClickListener, so updating the
                        // header here does not push a state back onto every item.
                        cb_all.setChecked(allChecked);
                    }
                });
            }
        };
        // The load-more footer is hidden for this list.
        mAdapter.hideLoadMore();
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setAdapter(mAdapter);

        View topView = View.inflate(getContext(), R.layout.item_property_pay_header, null);
        cb_all = (CheckBox) topView.findViewById(R.id.cb_all);
        // The header is inserted at child index 1 of mRootView, while the footer is appended as
        // the last child, below the list.
        mRootView.addView(topView, 1);
        View bottomView = View.inflate(getContext(), R.layout.item_property_pay, null);
        tv_money = (TextView) bottomView.findViewById(R.id.tv_money2);
        btn_submit = (Button) bottomView.findViewById(R.id.btn_submit);
        mRootView.addView(bottomView);
    }

    private void initEvent() {
        // An item click opens the bill details screen, passing the bill date as "data" and the
        // formatted unpaid amount as "money".
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int position) {
                PropertyNoPayItemBean bean = (PropertyNoPayItemBean) itemData;
                Intent intent = new Intent();
                intent.setClass(getContext(), PropertyPayBillDetailsActivity.class);
                intent.putExtra("data", bean.getDate());
                intent.putExtra("money", PriceFormatter.formatPrice(bean.getNoPayMoney()));
                startActivity(intent);
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the check box has already toggled, so this
                // reads the new state. Unchecking leaves the sum at 0.
                boolean isChecked = cb_all.isChecked();
                double money = 0;
                for (PropertyNoPayItemBean itemData : mData) {
                    itemData.setChecked(isChecked);
                    if (isChecked) {
                        money += itemData.getNoPayMoney();
                    }
                }
                tv_money.setText(PriceFormatter.formatPrice(money));
                // Rebinding every row sets each row check box from its flag. The listener removal
                // in convert keeps this from firing per-row callbacks.
                mAdapter.notifyDataSetChanged();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates of checked items are joined with a trailing comma. For example, two
                // checked items dated a and b build "a,b,", which becomes "a,b" after the last
                // character is removed.
                StringBuilder builder = new StringBuilder();
                for (PropertyNoPayItemBean itemData : mData) {
                    if (itemData.isChecked()) {
                        builder.append(itemData.getDate());
                        builder.append(",");
                    }
                }
                // With nothing checked, the builder stays empty, so only a prompt toast is shown
                // and no request is sent.
                if (builder.length() == 0) {
                    ToastUtils.showLongToast(getContext(), "请选择缴费项目");
                } else {
                    builder.deleteCharAt(builder.length() - 1);
                    getPayData(builder.toString());
                }
            }
        });
    }

    @Override
    public void loadData(int pageIndex) {
        Map<String, String> params = CommonParams.buildCommonParams();
        // The page number travels as a string parameter alongside the common params.
        params.put("pageIndex", pageIndex+"");
        loadData(params);
    }

    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getPropertyNoPayList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<PropertyNoPayItemBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<PropertyNoPayItemBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<PropertyNoPayItemBean>> result) {
                        if (result.getCode() == 0) {
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                            mPullRefreshLayout.setEnabled(false);
                        } else {
                            // A non-zero code only shows the server message, and onFailure is not
                            // called.
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        onFailure();
                    }
                }));
    }


    private void getPayData(String data) {
        // The progress dialog is shown before the request, and both the response and error paths
        // hide it.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The comma-joined date list is sent as the single "date" parameter.
        params.put("date", data);
        addSubscription(ApiFactory.getPrimaryApi().getPayData(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), PayDialogActivity.class);
                            // The returned JsonObject is passed on as its string form in the
                            // "data" extra.
                            intent.putExtra("data", result.getData().toString());
                            startActivity(intent);
                        } else {
                            ToastUtils.showLongToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        // The error text is ignored, and a generic request-failed string resource
                        // is shown instead.
                        ToastUtils.showLongToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }
}
