/*
 * Shows the third loan-form page: work unit, unit address and phone, monthly income, a sesame
 * score, and a yes/no spinner that shows or hides two fund fields. onViewCreated binds the views,
 * sets up the spinner and its listener, loads text from the host LoanActivity's LoanInfo, and only
 * then attaches the activity's amount watcher to the fund-ratio field. The yes/no choice is saved
 * as LoanInfo.isAgreed and restored 300 ms after loading through the activity's UI handler, with
 * isReady false until then. collectInput copies the widgets into LoanInfo and validates them,
 * returning false with a toast at the first failing check.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.PatternUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;

public class LoanStep3Fragment extends LoanSdkBaseFragment {

    protected Spinner r4_spinner;
    protected EditText company_name_edittext;
    protected EditText company_addr_edittext;
    protected EditText company_tel;
    protected EditText salary;
    protected EditText loan_sesam_score;
    protected EditText loan_fund_proportion;
    protected EditText loan_fund_value;

    /**
     * Position 0 maps to isAgreed true and position 1 maps to false.
     */
    private final String[] ynList = new String[]{"有","没有"};

    /**
     * Stays false until the delayed spinner restore in fillView has run.
     */
    private boolean isReady = false;
    private void  bindView(){

        r4_spinner=(Spinner)findView(R.id.step3_spinner1);
        company_name_edittext=(EditText)findView(R.id.loan_work_unit);
        company_addr_edittext=(EditText)findView(R.id.loan_work_addr);
        company_tel=(EditText)findView(R.id.loan_work_tel);
        salary=(EditText)findView(R.id.loan_work_income);
        loan_sesam_score=(EditText)findView(R.id.loan_sesame_value);
        loan_fund_proportion = (EditText)findView(R.id.loan_fund_proportion);
        loan_fund_value = (EditText)findView(R.id.loan_fund_value);

    }

    private void fillView(){

        if (getActivity() instanceof LoanActivity){
            isReady = false;
            // Declared final so the delayed runnable can read isAgreed from this same LoanInfo.
            final LoanInfo loan = ((LoanActivity) getActivity()).getLoanInfo();

            company_name_edittext.setText(loan.orderNo);
            company_addr_edittext.setText(loan.remark);
            company_tel.setText(loan.reservedText);
            salary.setText(loan.reservedText2);
            loan_sesam_score.setText(loan.version);
            loan_fund_proportion.setText(loan.createTime);
            loan_fund_value.setText(loan.updateTime);

            // Restore the saved spinner selection after 300 ms
            ((LoanActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isReady = true;
                    if (r4_spinner != null) {
                        // True restores position 0 and false restores position 1, the reverse of
                        // the mapping in collectInput.
                        if (loan.isAgreed) {
                            r4_spinner.setSelection(0);
                        } else {
                            r4_spinner.setSelection(1);
                        }
                    }
                }
            }, 300);

        }
    }

    public boolean collectInput(LoanInfo loan) {

        if (loan == null)
            return false;

        loan.orderNo=company_name_edittext.getText().toString().trim();
        loan.remark=company_addr_edittext.getText().toString().trim();
        loan.reservedText=company_tel.getText().toString().trim();
        loan.reservedText2=salary.getText().toString().trim();
        loan.version=loan_sesam_score.getText().toString().trim();

        // Under the second choice, both fund values are cleared to empty strings instead of being
        // read from the screen, so a later fillView shows them empty.
        if (r4_spinner.getSelectedItemPosition() == 0){
            loan.isAgreed = true;
            loan.createTime = loan_fund_proportion.getText().toString().trim();
            loan.updateTime = loan_fund_value.getText().toString().trim();
        }else{
            loan.isAgreed = false;
            loan.createTime = "";
            loan.updateTime = "";
        }

        if (TextUtils.isEmpty(loan.orderNo)){
            ToastUtils.showShortToast(getContext(), "请输入工作单位");
            return false;
        }

        if (TextUtils.isEmpty(loan.remark)){
            ToastUtils.showShortToast(getContext(), "请输入单位地址");
            return false;
        }

        // The unit phone is optional, so an empty value passes. Any other value must match the
        // 11-character mobile pattern or a landline of 0 followed by 9 to 11 digits, for example
        // 0, a two-digit code and eight digits, 11 digits in all.
        if (!TextUtils.isEmpty(loan.reservedText)
                && !PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", loan.reservedText)
                && !PatternUtils.matches("^0\\d{2,3}\\d{7,8}$", loan.reservedText)){
            ToastUtils.showShortToast(getContext(), "请检查输入的单位电话");
            return false;
        }

        if (TextUtils.isEmpty(loan.reservedText2)){
            ToastUtils.showShortToast(getContext(), "请输入月收入");
            return false;
        }

        if (TextUtils.isEmpty(loan.version)){
            ToastUtils.showShortToast(getContext(), "请输入芝麻信用得分");
            return false;
        }

        // The fund checks apply only under the first choice; under the second, the fields were
        // just cleared and are not required.
        if (r4_spinner.getSelectedItemPosition() == 0){
            if (TextUtils.isEmpty(loan.createTime)){
                ToastUtils.showShortToast(getContext(), "请输入公积金月存缴比例");
                return false;
            }
            if (TextUtils.isEmpty(loan.updateTime)){
                ToastUtils.showShortToast(getContext(), "请输入公积金月存缴金额");
                return false;
            }
        }

        return true;
    }

    public boolean isReady(){
        return isReady;
    }

    @Override
    public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_step3, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindView();

        ArrayAdapter<String> adapterR4=new ArrayAdapter<String>(getActivity(), R.layout.item_loansdk_spinner,ynList);
        adapterR4.setDropDownViewResource(R.layout.item_loansdk_spinner);
        r4_spinner.setAdapter(adapterR4);
        r4_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 shows both fund containers and any other position hides them,
                // matching the condition that collectInput uses for the fund checks.
                if (i == 0){
                    rootView.findViewById(R.id.loan_fund_proportion_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.loan_fund_value_container).setVisibility(View.VISIBLE);
                }else{
                    rootView.findViewById(R.id.loan_fund_proportion_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.loan_fund_value_container).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // fillView runs after the adapter is set, because its delayed runnable selects a spinner
        // position.
        fillView();

        // Because the watcher is added after fillView, the text that fillView restores into the
        // field does not pass through it; later edits do.
        loan_fund_proportion.addTextChangedListener(((LoanActivity)getActivity()).getAmountWatcher());
    }
}
