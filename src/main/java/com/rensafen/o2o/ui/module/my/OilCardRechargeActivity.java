/*
 * Lets the user pick a recharge amount for one oil card and requests payment data for it. The card
 * arrives as JSON in the "data" intent extra and is parsed in initView. Six radio buttons share
 * one listener, which keeps a single choice and updates mMoney and the total label. Submit sends
 * the card id, card number and amount. On success it opens PayDialogActivity with the returned
 * JSON as its "data" extra; otherwise it shows an error toast.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.OilCardBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

public class OilCardRechargeActivity extends BaseActivity {
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.cb_money1)
    RadioButton cb_money1;
    @BindView(R.id.cb_money2)
    RadioButton cb_money2;
    @BindView(R.id.cb_money3)
    RadioButton cb_money3;
    @BindView(R.id.cb_money4)
    RadioButton cb_money4;
    @BindView(R.id.cb_money5)
    RadioButton cb_money5;
    @BindView(R.id.cb_money6)
    RadioButton cb_money6;

    /**
     * Parsed from the "data" extra in initView. It supplies the card number shown on screen and
     * the id and number sent on submit.
     */
    OilCardBean.OilCard oilCard;
    /**
     * Holds the amount as text without the unit. It starts at "100", so submitting without
     * touching any button sends 100.
     */
    String mMoney="100";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_card_recharge);
        setMidTitle("加油卡充值");
        initView();
        initEvent();
    }

    private void initView() {
        oilCard = new Gson().fromJson(getIntent().getStringExtra("data"), OilCardBean.OilCard.class);

        tv_money.setText(String.format("合计：¥%s", mMoney));
        tv_number.setText(oilCard.getCardNo());

    }

    private void initEvent() {
        // All six buttons share one listener, which keeps the choice exclusive by hand instead of
        // leaving it to the buttons.
        cb_money1.setOnClickListener(onClickListener);
        cb_money2.setOnClickListener(onClickListener);
        cb_money3.setOnClickListener(onClickListener);
        cb_money4.setOnClickListener(onClickListener);
        cb_money5.setOnClickListener(onClickListener);
        cb_money6.setOnClickListener(onClickListener);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                getPayData();
                break;
        }
    }

    View.OnClickListener onClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Unchecks all six buttons before checking the clicked one, so exactly one stays
            // checked whichever was selected before.
            cb_money1.setChecked(false);
            cb_money2.setChecked(false);
            cb_money3.setChecked(false);
            cb_money4.setChecked(false);
            cb_money5.setChecked(false);
            cb_money6.setChecked(false);

            ((RadioButton)view).setChecked(true);
            // Takes the amount from the button label with "元" removed, so "200元" gives "200". The
            // result is sent as the money parameter without further checks.
            mMoney=((RadioButton)view).getText().toString().replace("元","");

            tv_money.setText(String.format("合计：¥%s", mMoney));
        }
    };

    /**
     * 提交数据
     */
    private void getPayData() {
        // Shows a progress dialog, which both callbacks hide before doing anything else.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The id is sent as a string, built by concatenating it onto an empty string.
        params.put("id", "" + oilCard.getId());
        params.put("cardNo", oilCard.getCardNo());
        params.put("money", mMoney);
        addSubscription(ApiFactory.getPrimaryApi()
                .getOilCardRechargePayData(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            Intent intent=new Intent();
                            intent.setClass(getContext(),PayDialogActivity.class);
                            // The response data JSON is passed on as a string for
                            // PayDialogActivity to read from its "data" extra.
                            intent.putExtra("data", result.getData().toString());
                            startActivity(intent);
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        // The error message from the subscriber is not shown; a fixed
                        // request-failed string is used instead.
                        ToastUtils.showErrorToast(getContext(),getString(R.string.toast_request_failed));
                    }
                }));
    }
}
