/*
 * Third loan-application step that collects employer, income and credit-score data plus
 * provident-fund details. onViewCreated builds a yes/no fund spinner whose selection shows or
 * hides the two fund-detail rows, then fills the fields from the LoanActivity's LoanBean. After
 * 300 ms it sets the spinner from ishasFund and turns isCanGoNext on. utilData copies the views
 * back into a LoanBean, blanking the fund fields when the no-fund option is chosen, then validates
 * in order and returns false with a toast at the first failure.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseApplication;
import com.rensafen.o2o.ui.base.BaseFragment;

/**
 * 公司 / 工作信息
 */
public class LoanStep3Fragment extends BaseFragment {
    /**
     * Index 0 means the applicant has a fund and 1 means none; utilData maps the index to
     * ishasFund, and the delayed restore maps it back.
     */
    @BindView(R.id.step3_spinner1)
    protected Spinner mFundSpinner;
    /**
     * 工作单位
     */
    @BindView(R.id.loan_work_unit)
    protected EditText mEtWorkUnit;
    /**
     * 单位地址
     */
    @BindView(R.id.loan_work_addr)
    protected EditText mEtWorkAddr;
    /**
     * 单位电话
     */
    @BindView(R.id.loan_work_tel)
    protected EditText mEtWorkTel;
    /**
     * 月收入
     */
    @BindView(R.id.loan_work_income)
    protected EditText mEtWorkIncome;
    /**
     * 芝麻信用得分
     */
    @BindView(R.id.loan_sesame_value)
    protected EditText mEtSesame;
    /**
     * 公积金月存缴比例
     */
    @BindView(R.id.loan_fund_proportion)
    protected EditText mEtFundPro;
    /**
     * 公积金月存缴金额
     */
    @BindView(R.id.loan_fund_value)
    protected EditText mEtFundAmt;
    private final String[] mArrFund = {"有", "没有"};

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loan_step3, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrFund);
        adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mFundSpinner.setAdapter(adapter);

        mFundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> com, View view, int position, long id) {
                // The proportion and amount containers are looked up through mView on every
                // selection and are visible only for index 0.
                if (position == 0) {
                    mView.findViewById(R.id.loan_fund_proportion_container).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.loan_fund_value_container).setVisibility(View.VISIBLE);
                } else {
                    mView.findViewById(R.id.loan_fund_proportion_container).setVisibility(View.GONE);
                    mView.findViewById(R.id.loan_fund_value_container).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> com) {

            }
        });

        // The LoanActivity watcher is attached after initViewData sets the saved proportion, so
        // filling the field does not trigger it.
        initViewData();
        mEtFundPro.addTextChangedListener(((LoanActivity) getActivity()).getMaxNumber100Watcher());
    }

    private boolean isCanGoNext = false;

    /**
     * Does nothing unless the host is a LoanActivity, and in that case isCanGoNext stays false.
     */
    private void initViewData() {
        if (getActivity() instanceof LoanActivity) {
            isCanGoNext = false;
            final LoanBean bean = ((LoanActivity) getActivity()).getLoanData();
            mEtWorkUnit.setText(bean.loanUserWorkUnit);
            mEtWorkAddr.setText(bean.loanUserWorkAddr);
            mEtWorkTel.setText(bean.loanUserWorkTel);
            mEtWorkIncome.setText(bean.loanUserIncome);
            mEtSesame.setText(bean.loanSesameVal);
            mEtFundPro.setText(bean.loanUserPubFundProp);
            mEtFundAmt.setText(bean.loanUserPubFundAmt);

            // Deferred 300 ms on the main handler, with the spinner null-checked because unbinding
            // may have cleared it; selecting index 1 for a bean without a fund hides the fund rows
            // through the listener.
            BaseApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanGoNext = true;
                    if (mFundSpinner != null) {
                        if (bean.ishasFund) {
                            mFundSpinner.setSelection(0);
                        } else {
                            mFundSpinner.setSelection(1);
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * All text fields are copied into bean before any check, so the bean holds the input even when
     * this returns false. Without a fund, the proportion and amount become empty strings, so no
     * stale values remain.
     */
    public boolean utilData(LoanBean bean) {
        if (bean == null) return false;

        bean.loanUserWorkUnit = mEtWorkUnit.getText().toString().trim();
        bean.loanUserWorkAddr = mEtWorkAddr.getText().toString().trim();
        bean.loanUserWorkTel = mEtWorkTel.getText().toString().trim();
        bean.loanUserIncome = mEtWorkIncome.getText().toString().trim();
        bean.loanSesameVal = mEtSesame.getText().toString().trim();
        if (mFundSpinner.getSelectedItemPosition() == 0) {
            bean.ishasFund = true;
            bean.loanUserPubFundProp = mEtFundPro.getText().toString().trim();
            bean.loanUserPubFundAmt = mEtFundAmt.getText().toString().trim();
        } else {
            bean.ishasFund = false;
            bean.loanUserPubFundProp = "";
            bean.loanUserPubFundAmt = "";
        }
        if (TextUtils.isEmpty(bean.loanUserWorkUnit)) {
            ToastUtils.show(getContext(), "请输入工作单位");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanUserWorkAddr)) {
            ToastUtils.show(getContext(), "请输入单位地址");
            return false;
        }
        // The work phone is optional. A non-empty value must match either the 11-character mobile
        // pattern or a landline made of 0, then 2–3 digits, then 7–8 digits (10 to 12 digits in
        // all); for example 0 + "10" + 8 digits gives 11.
        if (!TextUtils.isEmpty(bean.loanUserWorkTel) && !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", bean.loanUserWorkTel)
                && !RegexUtils.matches("^0\\d{2,3}\\d{7,8}$", bean.loanUserWorkTel)) {
            ToastUtils.show(getContext(), "请检查输入的单位电话");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanUserIncome)) {
            ToastUtils.show(getContext(), "请输入月收入");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanSesameVal)) {
            ToastUtils.show(getContext(), "请输入芝麻信用得分");
            return false;
        }
        // Proportion and amount are required only with the has-fund option; otherwise they were
        // blanked above and are not checked.
        if (mFundSpinner.getSelectedItemPosition() == 0) {
            if (TextUtils.isEmpty(bean.loanUserPubFundProp)) {
                ToastUtils.show(getContext(), "请输入公积金月存缴比例");
                return false;
            }
            if (TextUtils.isEmpty(bean.loanUserPubFundAmt)) {
                ToastUtils.show(getContext(), "请输入公积金月存缴金额");
                return false;
            }
        }
        return true;
    }

    /**
     * True only once the delayed spinner restore in initViewData has run.
     */
    public boolean isCanGoNext() {
        return isCanGoNext;
    }
}
