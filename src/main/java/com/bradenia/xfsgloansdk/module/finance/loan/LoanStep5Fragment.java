/*
 * Shows the loan amount field and two spinners: a term of 1 to 36 months and a repayment unit of
 * month, quarter or half year. A TextWatcher keeps the typed amount between 1 and 5000000 with at
 * most two decimals. Previous values from LoanActivity's LoanInfo are restored, with the spinner
 * selections applied after a 300 ms delay that also sets the ready flag. fillAndValidate writes
 * the amount, the month count, the period count per unit and both spinner indexes back into
 * LoanInfo.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;

/**
 * 申请借款section5
 * 借款信息
 */
public class LoanStep5Fragment extends LoanSdkBaseFragment {

    protected EditText amountEdit;
    protected Spinner periodSpinner;
    protected Spinner unitSpinner;

    private boolean ready = false;

    /**
     * Index i stands for i + 1 months; fillAndValidate relies on this both for the label and for
     * the ceiling division.
     */
    private final String[] monthOptions = new String[]{
            "1个月", "2个月", "3个月", "4个月", "5个月", "6个月",
            "7个月", "8个月", "9个月", "10个月", "11个月", "12个月",
            "13个月", "14个月", "15个月", "16个月", "17个月", "18个月",
            "19个月", "20个月", "21个月", "22个月", "23个月", "24个月",
            "25个月", "26个月", "27个月", "28个月", "29个月", "30个月",
            "31个月", "32个月", "33个月", "34个月", "35个月", "36个月"
    };
    private final String[] unitOptions = new String[]{
            "月", "季度", "半年"
    };

    @Override public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_step5, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupSpinners();
        restoreSelection();
    }

    private void bindViews() {
        periodSpinner = (Spinner) findView(R.id.step5_spinner1);
        unitSpinner = (Spinner) findView(R.id.step5_spinner2);
        amountEdit = (EditText) findView(R.id.loan_money);
    }

    /**
     * Runs only when hosted by LoanActivity; otherwise ready keeps its initial false. The amount
     * text is restored at once from loanInfo.applicantName, while the spinner indexes from
     * loanInfo.gender and loanInfo.educationLevel are applied in a Runnable posted 300 ms later on
     * the activity's UI handler, and only then does isReady return true.
     */
    private void restoreSelection() {
        if (getActivity() instanceof LoanActivity) {
            ready = false;
            final LoanInfo loanInfo = ((LoanActivity) getActivity()).getLoanInfo();
            amountEdit.setText(loanInfo.applicantName);
            ((LoanActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                @Override public void run() {
                    ready = true;
                    if (periodSpinner != null)
                        periodSpinner.setSelection(loanInfo.gender);
                    if (unitSpinner != null)
                        unitSpinner.setSelection(loanInfo.educationLevel);
                }
            }, 300);
        }
    }

    private void setupSpinners() {
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, monthOptions);
        monthAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
        periodSpinner.setAdapter(monthAdapter);

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_loansdk_spinner, unitOptions);
        unitAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
        unitSpinner.setAdapter(unitAdapter);

        // Editing the Editable inside afterTextChanged fires the watcher again, so each correction
        // is re-checked until the text stops changing; e.g. clear() passes through once as empty,
        // then append("1") is checked as 1.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Starts at 1 so text that fails to parse, such as ".", is neither clamped up
                    // nor down and falls through to the decimal check.
                    double value = 1;
                    try {
                        value = Double.valueOf(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Values below 1, such as "0" or "0.5", become "1", and values above 5000000
                    // become "5000000".
                    if (value < 1) {
                        s.clear();
                        s.append("1");
                    } else if (value > 5000000) {
                        s.clear();
                        s.append("5000000");
                    } else {
                        String dstText = s.toString();
                        if (dstText.contains(".")) {
                            int index = dstText.indexOf(".");
                            if (index > 0) {
                                // Removes one character, the third decimal: "12.345" has the dot
                                // at 2, and 6 - 2 - 1 = 3 > 2, so position 5 is deleted, leaving
                                // "12.34".
                                if (dstText.length() - index - 1 > 2) {
                                    s.delete(index + 3, index + 4);
                                }
                            } else if (index == 0) {
                                s.clear();
                                s.append("1");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Always writes all five values back, then fails only when the amount text is empty.
     */
    public boolean fillAndValidate(LoanInfo loanInfo) {
        if (loanInfo == null)
            return false;
        if (amountEdit != null)
            loanInfo.applicantName = amountEdit.getText().toString().trim();
        // The month label with its suffix removed, e.g. index 11 gives "12".
        loanInfo.applicantIdNo = (monthOptions[periodSpinner.getSelectedItemPosition()]).replace("个月", "");
        // Number of periods is the ceiling of months over months per unit, e.g. 12 months by
        // quarter gives ceil(12 / 3) = 4, and 7 months by half year gives ceil(7 / 6) = 2.
        loanInfo.maritalStatus = (int) Math.ceil((double) (periodSpinner.getSelectedItemPosition() + 1) / (double) monthsForUnit(unitSpinner.getSelectedItemPosition()));
        loanInfo.gender = periodSpinner.getSelectedItemPosition();
        loanInfo.educationLevel = unitSpinner.getSelectedItemPosition();

        if (TextUtils.isEmpty(loanInfo.applicantName)) {
            ToastUtils.showShortToast(getContext(), "请输入借款金额");
            return false;
        }
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Maps a unit spinner index to months per period: 0 to 1, 1 to 3, 2 to 6, and any other index
     * to 0.
     */
    public int monthsForUnit(int unitOption) {
        int v = 0;
        switch (unitOption) {
            case 0:
                v = 1; //月
                break;
            case 1:
                v = 3; //季度
                break;
            case 2:
                v = 6; //半年
                break;
        }
        return v;
    }
}
