/*
 * Shows the loan terms of an application waiting for contract signing and lets the user either
 * start the online signing or open the finished signing. The details arrive as a BorrowDetailsBean
 * JSON string, taken from the fragment arguments on first display or passed straight into initData
 * by MyBorrowDetailsActivity on later refreshes. The parsed bean stays in mBean and is read again
 * by the click handlers. The sign status sets the button label and also picks the click action:
 * zero leads to goSign, any other value to viewResult. Both requests run on an IO thread, come
 * back on the main thread, hide the progress dialog and open the returned URL with a VIEW intent.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.FinanceUtil;
import com.rensafen.o2o.ui.widget.XButton;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 等待签约*
 */

public class MyBorrowDetails4Fragment extends BaseFragment {

    /**
     * Stores the serialized bean under the "data" key, which initData reads back whenever it is
     * given an empty string.
     */
    public static MyBorrowDetails4Fragment newInstance(String data) {

        Bundle args = new Bundle();
        args.putString("data", data);
        MyBorrowDetails4Fragment fragment = new MyBorrowDetails4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_borrow_money)
    TextView tv_borrow_money;

    @BindView(R.id.tv_borrow_term)
    TextView tv_borrow_term;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @BindView(R.id.tv_repayment_style)
    TextView tv_repayment_style;

    @BindView(R.id.tv_borrow_term2)
    TextView tv_borrow_term2;

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @BindView(R.id.btn_funcion)
    XButton mBtnFunc;

    /**
     * Holds the most recently parsed details. Each initData call replaces it, and onClick, goSign
     * and viewResult read its finance apply and aid.
     */
    private BorrowDetailsBean mBean;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_borrow_details4, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty string makes initData parse the JSON that newInstance stored in the arguments.
        initData("");
    }

    /**
     * Parses data, or the stored argument when data is null or empty (TextUtils.isEmpty covers
     * both), then writes every label. MyBorrowDetailsActivity also calls this on refresh, and it
     * writes to the bound views, so those views must already be bound.
     */
    public void initData(String data) {
        mBean = new Gson().fromJson(TextUtils.isEmpty(data) ? getArguments().getString("data") : data, BorrowDetailsBean.class);

        tv_borrow_money.setText(String.format("借款金额: %s元", mBean.getFinanceApply().getAssessMoney()));
        // Rebuilds the text as a spannable so that part of it can be styled without changing the
        // wording.
        SpannableString spannable = new SpannableString(tv_borrow_money.getText().toString());
        // The prefix "借款金额:" is five characters long, so offset 5 starts at the space after the
        // colon. The colour and bold spans therefore cover the amount and the 元 unit, and the
        // label stays plain.
        spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.appColorMain)), 5, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 5, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_borrow_money.setText(spannable);
        tv_borrow_term.setText(String.format("借款期限: %s个月", mBean.getFinanceApply().getAssessTerm()));
        // The percent sign goes in as an argument, because a bare % in the pattern would be read
        // as a format specifier. The full-width space pads the shorter label.
        tv_rate.setText(String.format("年利率: \u3000%s%s", mBean.getFinanceApply().getAssessYearRate(), "%"));
        tv_repayment_style.setText(String.format("还款方式: %s", mBean.getFinanceApply().getAssessYepayment()));
        // Two full-width spaces pad this label, which is shorter still.
        tv_borrow_term2.setText(String.format("期数: \u3000\u3000%s", mBean.getFinanceApply().getAssessPeriods()));

        // Zero is the only value that counts as unsigned; every other value gives the
        // view-contract label and tip.
        if (mBean.getFinanceApply().getSignStatus() != 0) { //已经网签
            mBtnFunc.setText("查看网签");
            mTvTip.setText("您已完成合同网签。");
        } else {
            mBtnFunc.setText("去网签");
            mTvTip.setText("借款申请已提交，请等待签约。");
        }
    }

    /**
     * The reloan button does nothing unless the host is MyBorrowDetailsActivity, because it needs
     * that activity's loan id.
     */
    @OnClick({R.id.btn_loan_again, R.id.btn_funcion})
    protected void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_loan_again:
                if (getActivity() instanceof MyBorrowDetailsActivity)
                    FinanceUtil.goLoanActByLoanId(((MyBorrowDetailsActivity) getActivity()).getLoanId(), (MyBorrowDetailsActivity) getActivity());
                break;
            case R.id.btn_funcion:
                // A bean without a finance apply ignores the click, since both actions need its
                // aid.
                if (mBean.getFinanceApply() == null)
                    return;
                // Uses the same status test as initData, so the label the user saw matches the
                // action that runs.
                if (mBean.getFinanceApply().getSignStatus() != 0) {
                    viewResult();
                } else {
                    goSign();
                }
                break;
        }
    }

    /**
     * Requests the online-signing URL for this application's aid, added to the common parameters.
     * The progress dialog stays up until the response or the error arrives.
     */
    private void goSign() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("aid", mBean.getFinanceApply().getAid() + "");
        ApiFactory.getPrimaryApi().getSignUrl(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();

                        // When the data has no "url" key, the only visible effect is that the
                        // dialog closes. An empty url shows a failure toast instead of launching
                        // anything.
                        if (result.getData().has("url")) {
                            String url = result.getData().get("url").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                startActivity(intent);    //启动浏览器
                            } else {
                                ToastUtils.showToast(MyBorrowDetails4Fragment.this.getContext(), "获取网签地址失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The failure leaves mBean and the button unchanged, so the user can tap
                        // again to retry.
                        hideDialog();
                        ToastUtils.showToast(MyBorrowDetails4Fragment.this.getActivity(), "网络请求失败，请重试");
                    }
                });
    }

    /**
     * Follows the same request pattern as goSign, but calls getSignResult and opens the returned
     * url without checking it first.
     */
    private void viewResult() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("aid", mBean.getFinanceApply().getAid() + "");
        ApiFactory.getPrimaryApi().getSignResult(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        String url = result.getData().get("url").getAsString();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);    //启动浏览器
                    }

                    @Override
                    public void onError(String error) {
                        hideDialog();
                        ToastUtils.showToast(MyBorrowDetails4Fragment.this.getActivity(), "网络请求失败，请重试");
                    }
                });
    }
}
