/*
 * Shows the first loan-form page: three spinners filled from the host LoanActivity's option lists,
 * and five text fields tied to fields of the activity's shared LoanInfo. onViewCreated binds the
 * views and copies saved LoanInfo text into them. setupAdapters fills the spinners, and
 * setSelections positions them, which needs the adapters to be set first. collectInput writes
 * every widget back into the given LoanInfo and then validates it, showing a toast and returning
 * false at the first failing check. collectInput and setupAdapters cast getActivity() to
 * LoanActivity without checking, so the page expects that host.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.PatternUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;

public class LoanStep1Fragment extends LoanSdkBaseFragment {

    protected Spinner c1_id_spinner;
    protected Spinner r1_spinner;
    protected Spinner r2_spinner;

    protected EditText loan_name;
    protected EditText loan_id_number;
    protected EditText loan_mobile;
    protected EditText loan_addr;
    protected EditText from;


    /**
     * Looks up each widget in the inflated layout; this must run before fillView or any other
     * method that reads these fields.
     */
    private void  bindView(){

        c1_id_spinner=(Spinner)findView(R.id.step1_spinner);
        r1_spinner=(Spinner)findView(R.id.step1_spinner2);
        r2_spinner=(Spinner)findView(R.id.step1_spinner3);

        loan_name = (EditText)findView(R.id.loan_name);

        loan_id_number = (EditText)findView(R.id.loan_id_number);
        loan_mobile = (EditText)findView(R.id.loan_mobile);
        loan_addr = (EditText)findView(R.id.loan_addr);

        from=(EditText)findView(R.id.from);

    }

    /**
     * Copies only the saved text fields from the activity's LoanInfo; the spinners are left to
     * setSelections. Nothing happens when the host is not a LoanActivity.
     */
    private void fillView(){

        if (getActivity() instanceof LoanActivity){
            LoanInfo loan = ((LoanActivity) getActivity()).getLoanInfo();

            loan_name.setText(loan.applicationId);
            loan_id_number.setText(loan.applicantAddress);
            loan_mobile.setText(loan.applicantCity);
            loan_addr.setText(loan.applicantJob);
            from.setText(loan.bankName);
        }

    }

    /**
     * Uses the stored integers directly as adapter positions, so the result is only meaningful
     * after setupAdapters has set adapters built from the same option lists that collectInput
     * indexes.
     */
    public void setSelections(LoanInfo loan){
        c1_id_spinner.setSelection(loan.applicantAge);
        r1_spinner.setSelection(loan.loanPeriod);
        r2_spinner.setSelection(loan.loanAmount);

    }

    /**
     * Every field is written into loan before any check runs, so a false return still leaves loan
     * holding the current screen values. The checks run in a fixed order and stop at the first
     * failure.
     */
    public boolean collectInput(LoanInfo loan) {

        if (loan == null)
            return false;

        loan.applicationId = loan_name.getText().toString().trim();
        // Takes the option at the selected index in the "C001" list, looks that option up again by
        // its name, and stores the found option's code; the raw position is kept separately in
        // applicantAge for setSelections.
        loan.applicantPhone = ((LoanActivity)getActivity()).findOptionByName("C001",((LoanActivity) getActivity()).getOptionList("C001").get(c1_id_spinner.getSelectedItemPosition()).name).code;
        loan.applicantAge = c1_id_spinner.getSelectedItemPosition();
        loan.applicantAddress = loan_id_number.getText().toString().trim();
        loan.applicantCity = loan_mobile.getText().toString().trim();
        loan.applicantJob = loan_addr.getText().toString().trim();
        loan.applicantCompany=((LoanActivity)getActivity()).findOptionByName("J0000008",((LoanActivity) getActivity()).getOptionList("J0000008").get(r1_spinner.getSelectedItemPosition()).name).code;
        loan.loanPeriod=r1_spinner.getSelectedItemPosition();
        loan.loanPurpose=((LoanActivity)getActivity()).findOptionByName("J0000009",((LoanActivity) getActivity()).getOptionList("J0000009").get(r2_spinner.getSelectedItemPosition()).name).code;
        loan.loanAmount=r2_spinner.getSelectedItemPosition();
        loan.bankName=from.getText().toString().trim();
        // The source field is checked before the borrower name, so an empty source is reported
        // first even when the name is also empty.
        if(TextUtils.isEmpty(loan.bankName)){
            ToastUtils.showShortToast(getContext(),"请输入客户来源");
            return false;
        }

        if (TextUtils.isEmpty(loan.applicationId)){
            ToastUtils.showShortToast(getContext(), "请输入借款人姓名");
            return false;
        }

        // Accepts either of two ID forms. The first is 15 digits: 6 + 2 + month + day + 3. The
        // second is 18 characters: 6, a year from 18xx to 3xxx, month, day, 3 digits, and a final
        // digit or X/x.
        if(!PatternUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", loan.applicantAddress)
                && !PatternUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", loan.applicantAddress)){
            ToastUtils.showShortToast(getContext(), "请输入借款人正确证件号");
            return false;
        }



        // The mobile field must be 11 characters starting with 1, so an empty value fails here as
        // well.
        if(!PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", loan.applicantCity)){
            ToastUtils.showShortToast(getContext(), "请输入正确的借款人联系电话");
            return false;
        }

        if (TextUtils.isEmpty(loan.applicantJob)){
            ToastUtils.showShortToast(getContext(), "请输入借款人收件地址");
            return false;
        }

        return true;
    }
    /**
     * Re-copies the shared LoanInfo text into the fields; spinner positions are not touched.
     */
    public void reloadFromLoan() {
        fillView();

    }
    /**
     * Each spinner shows the names from one option list of the host activity, in list order. A
     * spinner position is therefore an index into the same list that collectInput reads with
     * get().
     */
    public void setupAdapters() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("C001"));
        adapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
        c1_id_spinner.setAdapter(adapter);


        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("J0000008"));
        adapter1.setDropDownViewResource(R.layout.item_loansdk_spinner);
        r1_spinner.setAdapter(adapter1);


        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("J0000009"));
        adapter2.setDropDownViewResource(R.layout.item_loansdk_spinner);
        r2_spinner.setAdapter(adapter2);
    }

    @Override
    public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_step1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before fillView, since fillView writes into the bound fields.
        bindView();
        fillView();
    }
}
