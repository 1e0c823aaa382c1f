/*
 * Runs a property-fee prepayment screen. On creation it requests the prestore home data and builds
 * one row per fee item in mItems. Each row has a checkbox that shows an amount field, and every
 * amount watcher re-adds all visible fields into both price labels. Items of cost type 3 also get
 * a month radio group and a custom month count, which set the amount to monthly amount times
 * months. Commit walks mBeans and mEts together by index, checks each visible amount against its
 * minimum, and sends one joined item string to create an order.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.input.RangeTextWatcher;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.PrestoreHomeBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyAccountActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.my.MyPrestoreHistoryActivity;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyPreStoreActivity extends BaseActivity {

    @BindView(R.id.tv_prestore_price)
    protected TextView mTvPrice;
    @BindView(R.id.tv_prestore_price_total)
    protected TextView mTvPriceTotal;
    @BindView(R.id.prestore_items)
    protected LinearLayout mItems;
    @BindView(R.id.prestore_address)
    protected TextView mTvAddress;
    @BindView(R.id.prestore_balance)
    protected TextView mTvBalance;

    /**
     * Fee items from the last successful load. initData adds exactly one checkbox and one amount
     * field per item in the same order, so index i in mBeans, mCBoxs and mEts refers to the same
     * row.
     */
    private List<PrestoreHomeBean.PrestoreBean> mBeans;
    /**
     * Checkbox of each row, in mBeans order.
     */
    private List<CheckBox> mCBoxs;
    /**
     * Amount field of each row, in mBeans order. A row counts as selected when its field is not
     * GONE, because the checkbox listener toggles that visibility.
     */
    private List<EditText> mEts;

    // 车位费项目
    private final int TYPE_CAR_COST = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay2);
        setMidTitle("预存缴费");
        initView();
        // The request starts right after the content view is set; the item rows are only built
        // when the response arrives.
        loadData();
    }

    private void initView() {

    }

    /**
     * Shows the progress dialog, runs the request on the io scheduler and delivers on the main
     * thread, so the callbacks can update views directly.
     */
    private void loadData() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        addSubscription(ApiFactory.getPrimaryApi().getPrestoreHome(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<PrestoreHomeBean>())
                .subscribe(new HttpSubscriber<HttpResult<PrestoreHomeBean>>() {
                    @Override
                    public void onResponse(HttpResult<PrestoreHomeBean> response) {
                        hideDialog();
                        // Code 0 builds the rows. Code -3 opens MyHouseActivity. Any other code
                        // toasts the server message and closes this screen.
                        if (response.getCode() == 0) {
                            initData(response.getData());
                        } else if (response.getCode() == -3) {
                            Intent inte = new Intent();
                            inte.setClass(getContext(), MyHouseActivity.class);
                            startActivity(inte);
                            // The finish is posted 500 ms later on the main handler, so this
                            // screen closes after MyHouseActivity has been started; the long toast
                            // below shows at once.
                            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500L);

                            ToastUtils.showToastLong(getContext(), response.getMsg());
                        } else {
                            ToastUtils.showToast(getContext(), response.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On a failed request the screen closes, since it has nothing to show
                        // without the item list.
                        hideDialog();
                        ToastUtils.showToast(getActivity(), getString(R.string.toast_request_failed));
                        finish();
                    }
                }));
    }

    private void initData(final PrestoreHomeBean bean) {
        mBeans = bean.prestoreItemList;
        // A null or empty list returns before any view is touched, leaving mCBoxs and mEts null;
        // commitOrder checks mBeans first, so it never reaches them in that case.
        if (mBeans == null || mBeans.size() == 0) return;
        // Clears rows from an earlier load so a second call does not duplicate them.
        mItems.removeAllViews();
        mCBoxs = new ArrayList<CheckBox>();
        mEts = new ArrayList<EditText>();
        for (int i = 0; i < mBeans.size(); i++) {
            final PrestoreHomeBean.PrestoreBean item = mBeans.get(i);
            View prestoreLayout = LayoutInflater.from(this).inflate(R.layout.layout_prestore_item, null);
            final CheckBox cbox = (CheckBox) prestoreLayout.findViewById(R.id.item_check_box);
            final EditText editText = (EditText) prestoreLayout.findViewById(R.id.item_edittext);

            // 车位费相关项目
            final RadioGroup container = (RadioGroup) prestoreLayout.findViewById(R.id.car_cost_container);
            // Custom month count used by the fifth radio option of cost-type-3 items.
            final EditText radio5Edit = (EditText) prestoreLayout.findViewById(R.id.car_cost_radio_5_edit);

            cbox.setText(item.costName);
            // Checking shows the amount field, and the radio group for car items. Unchecking hides
            // and empties the field, and for car items clears the radio choice and disables the
            // custom month field. A hidden field is skipped by both the total and commitOrder.
            cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        editText.setVisibility(View.VISIBLE);
                        if (item.costType == TYPE_CAR_COST) {
                            container.setVisibility(View.VISIBLE);
                        }
                    } else {
                        editText.setVisibility(View.GONE);
                        editText.setText("");
                        if (item.costType == TYPE_CAR_COST) {
                            container.setVisibility(View.GONE);
                            container.clearCheck();
                            radio5Edit.setEnabled(false);
                        }
                    }
                }
            });
            // Rows start unselected, with the amount field hidden.
            editText.setVisibility(View.GONE);
            editText.setHint("最低预存" + PriceFormatter.formatPrice(item.amount));
            // The lower bound is item.amount cast to int, which truncates: 99.9 becomes 99. The
            // upper bound is 100000. The callback re-totals every row, not only this one.
            editText.addTextChangedListener(new RangeTextWatcher(editText, (int)item.amount, 100000, new RangeTextWatcher.Callback() {
                @Override
                public void callback() {
                    if (mEts == null || mEts.size() == 0) return;
                    double price = 0;
                    for (int i = 0; i < mEts.size(); i++) {
                        EditText et = mEts.get(i);
                        if (et.getVisibility() != View.GONE) {
                            String str = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(str)) {
                                // A trailing dot is stripped so "12." counts as 12. A lone "."
                                // becomes empty and adds nothing.
                                if (str.endsWith(".")) str = str.substring(0, str.length()-1);
                                if (!TextUtils.isEmpty(str)) price += Double.valueOf(str);
                            }
                        }
                    }
                    // The same formatted total goes to both price labels.
                    String total = ResourceUtils.getResources().getString(R.string.price, PriceFormatter.formatPrice(price));
                    mTvPrice.setText(total);
                    mTvPriceTotal.setText(total);
                }

            }));
            // Added inside the loop in item order, which keeps the lists index-aligned with
            // mBeans.
            mCBoxs.add(cbox);
            mEts.add(editText);

            if (item.costType == TYPE_CAR_COST) {

                // For car items the amount cannot be typed; it is only filled from the month
                // choice.
                editText.setEnabled(false);

                radio5Edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Emptying the month field returns early, so the amount keeps whatever
                        // value it last had.
                        if (TextUtils.isEmpty(editable.toString())) return;

                        try {
                            // Non-numeric text makes Integer.valueOf throw, and the catch empties
                            // the amount.
                            int count = Integer.valueOf(editable.toString());
                            // A count above 12 is replaced by its first digit: "15" becomes "1".
                            // Setting that text runs this watcher again with "1", which then fills
                            // the amount with amount × 1. The cursor is moved to the end.
                            if (count > 12) {
                                ToastUtils.showToast(getContext(), "预存车位费不能超过12个月");

                                String str = count+"";
                                str = str.substring(0, 1);
                                radio5Edit.setText(str);
                                radio5Edit.setSelection(str.length());

                            } else {
                                // With a monthly amount of 150 and a count of 3, the field
                                // receives the formatted value of 450.
                                editText.setText(PriceFormatter.formatPrice(item.amount * count));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            editText.setText("");
                        }
                    }
                });

                container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Ignores changes while the row is unchecked. Unchecking clears the group
                        // after the box is already unchecked, so that clear stops here instead of
                        // rewriting the amount.
                        if (!cbox.isChecked()) return;

                        int count = 0;
                        // The four fixed options mean 1, 3, 6 and 12 months, and each locks the
                        // custom field. For example, option 3 with an amount of 200 fills in 1200.
                        switch (i) {
                            case R.id.car_cost_radio_1:
                                count = 1;
                                editText.setText(PriceFormatter.formatPrice(item.amount * count));
                                radio5Edit.setEnabled(false);
                                break;
                            case R.id.car_cost_radio_2:
                                count = 3;
                                editText.setText(PriceFormatter.formatPrice(item.amount * count));
                                radio5Edit.setEnabled(false);
                                break;
                            case R.id.car_cost_radio_3:
                                count = 6;
                                editText.setText(PriceFormatter.formatPrice(item.amount * count));
                                radio5Edit.setEnabled(false);
                                break;
                            case R.id.car_cost_radio_4:
                                count = 12;
                                editText.setText(PriceFormatter.formatPrice(item.amount * count));
                                radio5Edit.setEnabled(false);
                                break;

                            // The custom option enables and focuses the month field and uses any
                            // count already in it. An empty field clears the amount until a count
                            // is typed, which the watcher above then handles.
                            case R.id.car_cost_radio_5:
                                radio5Edit.setEnabled(true);
                                radio5Edit.requestFocus();
                                String c = radio5Edit.getText().toString().trim();
                                if (!TextUtils.isEmpty(c)) {
                                    try {
                                        count = Integer.valueOf(c);
                                        editText.setText(PriceFormatter.formatPrice(item.amount * count));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        editText.setText("");
                                    }
                                } else {
                                    editText.setText("");
                                }
                                break;

                            // Any other id, including -1 from a cleared selection, empties the
                            // amount and enables the custom field.
                            default:
                                editText.setText("");
                                radio5Edit.setEnabled(true);
                                break;
                        }
                    }
                });
            }

            mItems.addView(prestoreLayout);
        }
        // Address and balance are set once, after all rows are added.
        mTvAddress.setText(bean.address);
        mTvBalance.setText(ResourceUtils.getResources().getString(R.string.price, PriceFormatter.formatPrice(bean.balanceMoney)));
    }


    /**
     * 创建预存缴费订单
     */
    private void commitOrder() {
        // Nothing to submit until a load has produced items.
        if (mBeans == null || mBeans.size() == 0) return;
        Map<String, String> params = CommonParams.buildCommonParams();
        String items = "";
        for (int i = 0; i < mBeans.size(); i++) {
            EditText et = mEts.get(i);
            if (et.getVisibility() != View.GONE) {
                String price = et.getText().toString().trim();
                // A trailing dot is dropped, and an empty selected field counts as 0, so it fails
                // the minimum check unless the minimum is 0 or less.
                if (price.endsWith(".")) price = price.substring(0, price.length()-1);
                if (TextUtils.isEmpty(price)) price = "0";

                double priceInt = Double.valueOf(price);
                // One item below its minimum cancels the whole order, with a toast naming that
                // item; no request is sent.
                if (priceInt < mBeans.get(i).amount) {
                    ToastUtils.showToast(getContext(), "预交"+mBeans.get(i).costName+"不足最低预存金额。");
                    return;
                }
                // Count is the number of whole minimum amounts in the entered price: 450 / 150
                // gives 3, and 500 / 150 also gives 3.
                int count = 0;
                try {
                    count = (int)(priceInt / mBeans.get(i).amount);
                } catch (Exception e) {
                }
                // Each selected item adds costID:costName:costType:attach:amount:price:count,
                // followed by a semicolon.
                items += mBeans.get(i).costID +":"+ mBeans.get(i).costName +":"+ mBeans.get(i).costType +":"+ mBeans.get(i).attach +":"+ mBeans.get(i).amount+":"+price +":"+count+ ";";
            }
        }
        // An empty string means no row was selected.
        if (TextUtils.isEmpty(items)) {
            ToastUtils.showToast(this, "请选择缴费费项");
            return;
        }
        // Drops the final semicolon before sending.
        params.put("items", items.substring(0, items.length()-1));
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().createPrestoreOrder(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        hideDialog();
                        // On code 0 the returned JSON is passed as the "data" string extra to
                        // PayDialogActivity, and this screen stays open underneath. Other codes
                        // only toast the message.
                        if (response.getCode() == 0) {
                            Intent inte = new Intent();
                            inte.setClass(getContext(), PayDialogActivity.class);
                            inte.putExtra("data", response.getData().toString());
                            startActivity(inte);
                        } else {
                            ToastUtils.showToast(getContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showToast(getActivity(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Commit, account and prepayment history clicks all arrive here and are routed by view id.
     */
    @OnClick({R.id.commit, R.id.my_account, R.id.tv_prestore_history})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                commitOrder();
                break;
            case R.id.my_account:
                startActivity(MyAccountActivity.class);
                break;
            case R.id.tv_prestore_history:
                startActivity(MyPrestoreHistoryActivity.class);
                break;
        }
    }
}
