/*
 * Shows the second loan-form page: a receiving bank and account, a withholding bank and account, a
 * withholding phone, and a payment-type spinner whose choice shows or hides the receiving-bank
 * block. Bank names come back from ChooseBankActivity through onActivityResult, with one request
 * code per bank. fillView loads values from the host LoanActivity's LoanInfo and restores the
 * saved payment type 300 ms later on the activity's UI handler; isReady stays false until that
 * runs. collectInput writes the widgets back into LoanInfo, storing the payment type as its
 * position text so fillView can parse it again, and then validates.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.PatternUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;

public class LoanStep2Fragment extends LoanSdkBaseFragment implements View.OnClickListener {

    protected TextView step2_name1;
    protected TextView step2_bank1_name;
    protected EditText step2_bank_card_num1;

    protected TextView step2_name2;
    protected TextView step2_bank2_name;
    protected EditText step2_bank_card_num2;

    protected EditText phone_dk;
    protected Spinner c_type;
    protected LinearLayout bank_info_container;

    /**
     * The borrower name, taken from LoanInfo.applicationId and shown above both bank blocks.
     */
    private String step2_name;
    /**
     * The two request codes let onActivityResult tell which bank label a returned name belongs to.
     */
    private final int bank1RequestCode = 10001;
    private final int bank2RequestCode = 10002;
    /**
     * Position 0 shows the receiving-bank block and makes it required in collectInput; position 1
     * hides it and skips those checks.
     */
    private final String[] paybackTypeArray = new String[]{"直接支付","受托支付"};

    /**
     * Set to false by fillView and to true only when the delayed restore runs.
     */
    private boolean isReady;

    private void  bindView(){


        step2_name1 = (TextView)findView(R.id.step2_name1);
        step2_bank1_name=(TextView)findView(R.id.step2_bank1_name);
        step2_bank_card_num1=(EditText) findView(R.id.step2_bank_card_num1);

        step2_name2 = (TextView)findView(R.id.step2_name2);
        step2_bank2_name=(TextView)findView(R.id.step2_bank2_name);
        step2_bank_card_num2=(EditText)findView(R.id.step2_bank_card_num2);

        phone_dk = (EditText)findView(R.id.step2_bank_card_phone_dk);
        c_type = (Spinner) findView(R.id.choose_type);

        bank_info_container = (LinearLayout) findView(R.id.bank_info_container);

        // Both choose buttons go to onClick, which tells them apart by view id.
        findView(R.id.step2_choose_bank1).setOnClickListener(this);
        findView(R.id.step2_choose_bank2).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fillView(){

        LoanInfo loan = null;
        if (getActivity() instanceof LoanActivity){
            loan = ((LoanActivity) getActivity()).getLoanInfo();
            step2_name = loan.applicationId;
        }

        if (loan != null){
            step2_name1.setText(step2_name);
            step2_bank1_name.setText(loan.bankCardNo);
            step2_bank_card_num1.setText(loan.mobileNo);

            step2_name2.setText(step2_name);
            step2_bank2_name.setText(loan.channelCode);
            step2_bank_card_num2.setText(loan.sourceCode);

            // With no saved withholding phone, the step-1 mobile value stored in applicantCity is
            // shown as the default.
            if (TextUtils.isEmpty(loan.tradeNo)){
                phone_dk.setText(loan.applicantCity);
            }else{
                phone_dk.setText(loan.tradeNo);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, paybackTypeArray);
        adapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
        c_type.setAdapter(adapter);
        // The adapter has only positions 0 and 1, so these two branches cover every selection.
        c_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    bank_info_container.setVisibility(View.VISIBLE);
                }else if (position == 1){
                    bank_info_container.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A missing or non-numeric saved value falls back to position 0. The value is the position
        // text written by collectInput, so "1" restores the second payment type.
        isReady = false;
        int selection = 0;
        try {
             if (!TextUtils.isEmpty(loan.emailAddress))
                 selection = Integer.valueOf(loan.emailAddress);
        }catch (Exception e){
        }
        final int selectionx = selection;

        // Restore the saved payment type after 300 ms
        ((LoanActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReady = true;
                if (c_type != null && selectionx < paybackTypeArray.length){
                    c_type.setSelection(selectionx);
                }

                if (selectionx == 1 && bank_info_container != null){
                    bank_info_container.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    @Override
    public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_step2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindView();
        fillView();
    }

    /**
     * The second bank request passes the extra type 101 to ChooseBankActivity; the first request
     * passes no extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.step2_choose_bank1){
            startActivityForResult(new Intent(getActivity(), ChooseBankActivity.class), bank1RequestCode);
        }else if (v.getId() == R.id.step2_choose_bank2){
            Intent intent = new Intent(getActivity(), ChooseBankActivity.class);
            intent.putExtra("type", 101);
            startActivityForResult(intent, bank2RequestCode);
        }
    }

    /**
     * Only RESULT_OK results for the two known codes change a label, and the chosen name is read
     * from the "bank_name" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == bank1RequestCode && resultCode == getActivity().RESULT_OK){
            String name = data.getStringExtra("bank_name");
            step2_bank1_name.setText(name);
        }else if (requestCode == bank2RequestCode && resultCode == getActivity().RESULT_OK){
            String name = data.getStringExtra("bank_name");
            step2_bank2_name.setText(name);
        }
    }

    /**
     * All fields are written into loan first and validated afterwards, in order, stopping at the
     * first failure with a toast. Loan keeps the written values even when false is returned.
     */
    public boolean collectInput(LoanInfo loan) {

        if (loan == null)
            return false;

        // Stored as the position text, "0" or "1", which fillView later parses back with
        // Integer.valueOf.
        loan.emailAddress=""+c_type.getSelectedItemPosition();
        if(step2_bank1_name !=null)
            loan.bankCardNo=step2_bank1_name.getText().toString().trim();
        if(step2_bank_card_num1!=null)
            loan.mobileNo=step2_bank_card_num1.getText().toString().trim();
        if(step2_bank2_name!=null)
            loan.channelCode=step2_bank2_name.getText().toString().trim();
        if(step2_bank_card_num2!=null)
            loan.sourceCode=step2_bank_card_num2.getText().toString().trim();
        if (phone_dk != null)
            loan.tradeNo=phone_dk.getText().toString().trim();

        // The receiving bank and account are required only for the first payment type; for the
        // second they are still copied but not checked.
        if(c_type.getSelectedItemPosition() == 0){

            if(TextUtils.isEmpty(loan.bankCardNo)){
                ToastUtils.showShortToast(getContext(),"请选择您的收款银行");
                return false;
            }

            if (TextUtils.isEmpty(loan.mobileNo)){
                ToastUtils.showShortToast(getContext(),"请正确填写您的收款银行账号");
                return false;
            }

        }

        // The withholding bank, account and phone are required for both payment types.
        if(TextUtils.isEmpty(loan.channelCode)){
            ToastUtils.showShortToast(getContext(),"请选择您的代扣银行");
            return false;
        }

        if (TextUtils.isEmpty(loan.sourceCode)){
            ToastUtils.showShortToast(getContext(),"请正确填写您的代扣银行账号");
            return false;
        }

        // The phone must be 11 characters starting with 1, the same pattern that step 1 applies to
        // the borrower's mobile.
        if (!PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", loan.tradeNo)){
            ToastUtils.showShortToast(getContext(),"请正确填写您的代扣银行绑定的号码");
            return false;
        }

        return true;
    }

    /**
     * Lets callers tell whether the delayed restore has run. Before that, the spinner may still
     * show position 0 instead of the saved type.
     */
    public boolean isReady(){
        return isReady;
    }
}
