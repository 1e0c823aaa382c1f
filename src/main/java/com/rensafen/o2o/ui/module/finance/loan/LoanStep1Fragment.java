/*
 * Runs the first loan step, which covers the borrower's identity and contact details. Text fields
 * are filled from the LoanActivity's shared LoanBean when the view is created or when refreshData
 * is called. Spinners get their choices from the activity's code lists in initSpinner() and their
 * saved positions in initSpinner(LoanBean). utilData copies the form back into a bean, turns each
 * spinner position into a code, then validates the result and reports the first problem in a
 * toast.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;

/**
 * @Description:融资-借款第一步
 */
public class LoanStep1Fragment extends BaseFragment {

    @BindView(R.id.step1_spinner)
    protected Spinner mIdSpinner;
    @BindView(R.id.step1_spinner2)
    protected Spinner mEduSpinner;
    @BindView(R.id.step1_spinner3)
    protected Spinner mMarriageSpinner;
    @BindView(R.id.loan_name)
    protected EditText mEtName;
    @BindView(R.id.loan_id_number)
    protected EditText mEtIdNum;
    @BindView(R.id.loan_mobile)
    protected EditText mEtMobile;
    @BindView(R.id.loan_addr)
    protected EditText mEtAddr;
    @BindView(R.id.from)
    protected EditText mEtFrom;

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loan_step1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
    }

    private void initViewData() {
        // Only fills fields when hosted by LoanActivity; elsewhere the fields keep their layout
        // defaults.
        if (getActivity() instanceof LoanActivity){
            LoanBean loanData = ((LoanActivity)getActivity()).getLoanData();
            mEtName.setText(loanData.loanUserName);
            mEtIdNum.setText(loanData.loanUserId);
            mEtMobile.setText(loanData.loanUserMobile);
            mEtAddr.setText(loanData.loanUserAddr);
            mEtFrom.setText(loanData.from);
        }
    }

    /**
     * Expects the adapters from initSpinner() to be set already, since a selection index only has
     * meaning against loaded items.
     */
    public void initSpinner(LoanBean loanBean){
        mIdSpinner.setSelection(loanBean.posLoanId);
        mEduSpinner.setSelection(loanBean.posLoanEdu);
        mMarriageSpinner.setSelection(loanBean.posLoanMarriage);
    }

    /**
     * Writes all fields into loanBean before any check, so the bean holds the entered text even
     * when false is returned. Checks run in the order source, name, id, mobile, address, and the
     * first failure shows its toast and returns false.
     */
    public boolean utilData(LoanBean loanBean) {
        if (null == loanBean){
            return false;
        }
        //1.借款人信息******************************
        loanBean.loanUserName = mEtName.getText().toString().trim();
        // Position to code: the selected index picks an entry from the C001 list, its code_desc is
        // looked up again with getTypeCode, and that result's code_no is stored. This relies on
        // the spinner's items being in the same order as the list getListOnType returns.
        loanBean.loanUserIdType = ((LoanActivity)getActivity()).getTypeCode("C001", ((LoanActivity) getActivity()).getListOnType("C001").get(mIdSpinner.getSelectedItemPosition()).code_desc).code_no;
        loanBean.posLoanId = mIdSpinner.getSelectedItemPosition();
        loanBean.loanUserId = mEtIdNum.getText().toString().trim();
        loanBean.loanUserMobile = mEtMobile.getText().toString().trim();
        loanBean.loanUserAddr = mEtAddr.getText().toString().trim();
        loanBean.loanUserEdu = ((LoanActivity)getActivity()).getTypeCode("J0000008", ((LoanActivity) getActivity()).getListOnType("J0000008").get(mEduSpinner.getSelectedItemPosition()).code_desc).code_no;
        loanBean.posLoanEdu = mEduSpinner.getSelectedItemPosition();
        loanBean.loanUserMarriage = ((LoanActivity)getActivity()).getTypeCode("J0000009", ((LoanActivity) getActivity()).getListOnType("J0000009").get(mMarriageSpinner.getSelectedItemPosition()).code_desc).code_no;
        loanBean.posLoanMarriage = mMarriageSpinner.getSelectedItemPosition();
        loanBean.from = mEtFrom.getText().toString().trim();
        if (TextUtils.isEmpty(loanBean.from)) {
            ToastUtils.showShort(getContext(), "请输入客户来源");
            return false;
        }
        if (TextUtils.isEmpty(loanBean.loanUserName)) {
            ToastUtils.showShort(getContext(), "请输入借款人姓名");
            return false;
        }
        // 15 位或 18 位身份证号
        if (!RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", loanBean.loanUserId) && !RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", loanBean.loanUserId)) {
            // Reached when neither pattern fits: the first takes 15 digits with a two-digit year,
            // the second 18 with a four-digit year and a final digit or X.
            ToastUtils.showShort(getContext(), "请输入借款人正确证件号");
            return false;
        }
        // Eleven characters starting with 1, e.g. 13812345678 passes while 12812345678 fails on
        // its second digit.
        if (!RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", loanBean.loanUserMobile)) {
            ToastUtils.showShort(getContext(), "请输入正确的借款人联系电话");
            return false;
        }
        if (TextUtils.isEmpty(loanBean.loanUserAddr)) {
            ToastUtils.showShort(getContext(), "请输入借款人收件地址");
            return false;
        }
        return true;
    }

    public void refreshData() {
        initViewData();
    }

    /**
     * Each adapter shows the display array for one code type, C001, J0000008 and J0000009, using
     * the same item layout for the closed and dropdown views.
     */
    public void initSpinner(){
        ArrayAdapter idAdapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity)getActivity()).getArrOnType("C001"));
        idAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mIdSpinner.setAdapter(idAdapter);
        ArrayAdapter eduAdapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity)getActivity()).getArrOnType("J0000008"));
        eduAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mEduSpinner.setAdapter(eduAdapter);
        ArrayAdapter marriageAdapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity)getActivity()).getArrOnType("J0000009"));
        marriageAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mMarriageSpinner.setAdapter(marriageAdapter);
    }
}
