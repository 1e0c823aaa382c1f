/*
 * Collects work and provident-fund details for the co-borrowers already held in LoanInfo. loadData
 * takes LoanInfo.coBorrowers from LoanActivity and ensureAdapter builds the rows over that list,
 * so each row edits the same CoBorrower objects, and its title repeats the borrower's name. Text
 * is copied into the borrower when a field loses focus. The fund spinner toggles the two fund
 * fields and isComplete. validateAndSave clears focus to flush the last edit, checks each borrower
 * in order and writes workAddress as "1" or "2".
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LoanStep8Fragment extends LoanSdkBaseFragment {
    protected RecyclerView recyclerView;
    private HFCommonAdapter adapter;
    /**
     * Holds the very list object from LoanInfo.coBorrowers when loaded from LoanActivity;
     * validateAndSave reads and updates its borrowers directly.
     */
    private List<LoanInfo.CoBorrower> borrowers;

    //是否有公积金
    private final String[] options = new String[]{"有", "没有"};

    @Override
    public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_recycler, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: recyclerView and borrowers must be set before ensureAdapter uses them.
        bindView();
        loadData();
        ensureAdapter();
    }

    //绑定view
    private void bindView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    //加载数据
    private void loadData() {
        // Outside LoanActivity borrowers stays null; ensureAdapter then uses an empty list, so no
        // rows are shown and validateAndSave passes.
        if (getActivity() instanceof LoanActivity) {
            LoanInfo loanInfo = ((LoanActivity) getActivity()).getLoanInfo();
            borrowers = loanInfo.coBorrowers;
        }
    }

    //确保adapter配置好了
    private void ensureAdapter() {
        if (borrowers == null)
            borrowers = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts on the saved list itself, with no count spinner and no delayed
        // restore.
        adapter = new HFCommonAdapter<LoanInfo.CoBorrower>(getContext(), borrowers, R.layout.item_loansdk_common_step8_info) {
            @Override
            public void convert(final ViewHolder holder, final LoanInfo.CoBorrower borrower, final int position) {
                ((TextView) holder.getView(R.id.tip)).setText("共借人" + (position + 1) + ":" + borrower.name);

                final Spinner spinnerFund = (Spinner) holder.getView(R.id.spinner_common_fund);
                final EditText companyEdit = (EditText) holder.getView(R.id.loan_work_unit);
                final EditText addressEdit = (EditText) holder.getView(R.id.loan_work_addr);
                final EditText phoneEdit = (EditText) holder.getView(R.id.loan_work_mobile);
                final EditText incomeEdit = (EditText) holder.getView(R.id.loan_work_income);
                final EditText sesameEdit = (EditText) holder.getView(R.id.loan_sesame_value);

                final EditText proportionEdit = (EditText) holder.getView(R.id.loan_fund_proportion);
                final EditText valueEdit = (EditText) holder.getView(R.id.loan_fund_value);

                // Applies the activity's amount watcher to the proportion field each time a row is
                // bound.
                proportionEdit.addTextChangedListener(((LoanActivity) getActivity()).getAmountWatcher());

                //配置Spinner
                ArrayAdapter<String> fundTypeAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.item_loansdk_spinner, options);
                fundTypeAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
                spinnerFund.setAdapter(fundTypeAdapter);

                // The tag on spinnerFund holds the last position this holder showed; listeners are
                // dropped only when the holder moves to a different row.
                if (spinnerFund.getTag() == null)
                    spinnerFund.setTag(position);
                if ((int) spinnerFund.getTag() != position) {
                    //清空原有的listener
                    spinnerFund.setOnItemSelectedListener(null);

                    companyEdit.setOnFocusChangeListener(null);
                    addressEdit.setOnFocusChangeListener(null);
                    phoneEdit.setOnFocusChangeListener(null);
                    incomeEdit.setOnFocusChangeListener(null);
                    sesameEdit.setOnFocusChangeListener(null);
                    proportionEdit.setOnFocusChangeListener(null);
                    valueEdit.setOnFocusChangeListener(null);

                    spinnerFund.setTag(position);
                }

                // 显示原有的信息
                companyEdit.setText(borrower.monthlyIncome);
                // Fields map as written: company shows monthlyIncome, address spouseName, phone
                // spouseIdNo, income spousePhone, sesame relation, proportion emergencyName and
                // value region. validateAndSave checks those borrower fields.
                addressEdit.setText(borrower.spouseName);
                phoneEdit.setText(borrower.spouseIdNo);
                incomeEdit.setText(borrower.spousePhone);
                sesameEdit.setText(borrower.relation);

                proportionEdit.setText(borrower.emergencyName);
                valueEdit.setText(borrower.region);

                // As in step 7, values are saved when the field loses focus; validateAndSave clears
                // the focus first.
                proportionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // Trimmed, so blank input stays empty and fails the required checks.
                            borrower.emergencyName = proportionEdit.getText().toString().trim();
                        }
                    }
                });

                valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.region = valueEdit.getText().toString().trim();
                        }
                    }
                });

                incomeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.spousePhone = incomeEdit.getText().toString().trim();
                        }
                    }
                });

                sesameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.relation = sesameEdit.getText().toString().trim();
                        }
                    }
                });

                addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.spouseName = addressEdit.getText().toString().trim();
                        }
                    }
                });

                phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.spouseIdNo = phoneEdit.getText().toString().trim();
                        }
                    }
                });

                companyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.monthlyIncome = companyEdit.getText().toString().trim();
                        }
                    }
                });

                // Index 0 (有) shows both fund fields and sets isComplete. Index 1 (没有) hides them,
                // clears isComplete and empties emergencyName and region, so no old fund values
                // are kept.
                spinnerFund.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            holder.getView(R.id.loan_fund_proportion_container).setVisibility(View.VISIBLE);
                            holder.getView(R.id.loan_fund_value_container).setVisibility(View.VISIBLE);
                            borrower.isComplete = true;
                        } else {
                            holder.getView(R.id.loan_fund_proportion_container).setVisibility(View.GONE);
                            holder.getView(R.id.loan_fund_value_container).setVisibility(View.GONE);
                            borrower.isComplete = false;
                            borrower.emergencyName = "";
                            borrower.region = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Set after the listener, so restoring the choice also sets the fund fields'
                // visibility for this recycled row.
                if (borrower.isComplete) {
                    spinnerFund.setSelection(0);
                } else {
                    spinnerFund.setSelection(1);
                }

            }

        };
        //设置adapter
        recyclerView.setAdapter(adapter);

        //头部
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loansdk_common_step8_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // Adds the step 8 header above the rows; nothing in it is read by this fragment.
        adapter.addHeaderView(view);
    }

    //保存定制数据
    public boolean validateAndSave(LoanInfo loanInfo) {
        // Null fails at once; otherwise loanInfo is not used, since results go into the borrower
        // objects loadData took from LoanInfo.
        if (loanInfo == null)
            return false;

        // Clearing focus lets the focused field copy its text into its borrower.
        recyclerView.clearFocus();
        // Loops over borrowers directly, so with no co-borrowers it returns true straight away.
        // The first failing row stops the check with a toast naming its 1-based number.
        for (int i = 0; i < borrowers.size(); i++) {
            if (TextUtils.isEmpty(borrowers.get(i).monthlyIncome)
                    //单位名称
                    || TextUtils.isEmpty(borrowers.get(i).spouseName)
                    //详细地址
                    || TextUtils.isEmpty(borrowers.get(i).spousePhone)
                    //月收入
                    || TextUtils.isEmpty(borrowers.get(i).relation)
            ) {//芝麻信用分
                // Reached when monthlyIncome, spouseName, spousePhone or relation is empty.
                ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人相关工作信息");
                return false;
            } else if (!TextUtils.isEmpty(borrowers.get(i).spouseIdNo) &&
                    (!PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", borrowers.get(i).spouseIdNo)
                            && !PatternUtils.matches("^0\\d{2,3}\\d{7,8}$", borrowers.get(i).spouseIdNo))) {
                // spouseIdNo may be left empty. When filled, it must be an 11-digit number
                // starting with 1, or a 0 followed by 9 to 11 digits, e.g. 0 plus a 3-digit area
                // code plus 8 digits.
                ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人的单位电话");
                return false;
            } else if (borrowers.get(i).isComplete) {
                if (TextUtils.isEmpty(borrowers.get(i).emergencyName)
                        || TextUtils.isEmpty(borrowers.get(i).region)) {
                    // With the fund set to 有, both emergencyName and region must be filled.
                    ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人相关工作信息");
                    return false;
                } else {
                    // workAddress records the fund choice as a code, "1" when isComplete and "2"
                    // otherwise, written as each row passes.
                    borrowers.get(i).workAddress = "1";
                }
            } else {
                borrowers.get(i).workAddress = "2";
            }
        }

        // True only once every borrower has passed; nothing is copied into loanInfo here.
        return true;
    }

}
