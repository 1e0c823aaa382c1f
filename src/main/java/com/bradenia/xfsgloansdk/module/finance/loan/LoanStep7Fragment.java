/*
 * Collects each co-borrower's identity and contact details. onViewCreated binds the RecyclerView
 * and takes the saved co-borrower list from LoanActivity's LoanInfo. It then builds a
 * header-plus-rows adapter whose header spinner sets how many blank co-borrower rows are shown.
 * Each row copies a field's text into its CoBorrower when the field loses focus, and stores the
 * chosen index of each option spinner. validateAndSave clears focus to flush the last edit, checks
 * every row, turns the stored indexes into option codes and copies the list into LoanInfo.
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
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.utils.PatternUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LoanStep7Fragment extends LoanSdkBaseFragment {
    protected RecyclerView recyclerView;
    /**
     * Built in ensureAdapter; validateAndSave reads this adapter's current data list, not the
     * borrowers field.
     */
    private HFCommonAdapter adapter;
    /**
     * Starts as LoanInfo.coBorrowers, is put back into the adapter by the delayed task in
     * setupCountSpinner, and is replaced by the adapter's list in validateAndSave.
     */
    private List<LoanInfo.CoBorrower> borrowers;

    /**
     * Header spinner over countOptions: the selected index equals the number of co-borrower rows,
     * so index 0 (没有) means none and the largest index is 5.
     */
    private Spinner countSpinner;
    //共同借款人个数
    private final String[] countOptions = new String[]{"没有", "1", "2", "3", "4", "5"};
    /**
     * True only while the count spinner sits at index 0; exposed through isSubmitMode.
     */
    private boolean submitMode = false;
    /**
     * Cleared by loadData and set by the delayed restore in setupCountSpinner.
     */
    private boolean borrowersShown = false;//共同借款人已显示

    /**
     * An instance field, so the warning dialog in loadData appears once per fragment instance
     * rather than on every view creation.
     */
    private boolean firstVisit = true;

    @Override
    public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_recycler, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindView must set recyclerView and loadData must fill borrowers before
        // ensureAdapter uses both.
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
        // Outside LoanActivity, borrowers keeps its previous value, and ensureAdapter swaps a null
        // list for an empty one.
        if (getActivity() instanceof LoanActivity) {
            borrowersShown = false;
            LoanInfo loanInfo = ((LoanActivity) getActivity()).getLoanInfo();
            borrowers = loanInfo.coBorrowers;
        }

        if (firstVisit) {
            firstVisit = false;
            // Warns that picking a new count clears every entered co-borrower, which is what the
            // count spinner's listener does by swapping in blank rows.
            LoanUtils.showConfirmDialog(getActivity(), "重新选择共同借款人个数，会清空之前填写的所有共同借款人信息",
                    "提示", null);
        }

    }

    //确保adapter配置好了
    private void ensureAdapter() {
        if (borrowers == null)
            borrowers = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts with an empty list; rows appear only when the count listener or the delayed
        // restore calls setData.
        adapter = new HFCommonAdapter<LoanInfo.CoBorrower>(getContext(), new ArrayList<LoanInfo.CoBorrower>(), R.layout.item_loansdk_common_step7_info) {
            @Override
            public void convert(ViewHolder holder, final LoanInfo.CoBorrower borrower, final int position) {
                ((TextView) holder.getView(R.id.tip)).setText("共借人" + (position + 1));

                final Spinner spinnerIdType = (Spinner) holder.getView(R.id.spinner_id_type);
                final Spinner spinnerEducation = (Spinner) holder.getView(R.id.spinner_education);
                final Spinner spinnerFinance = (Spinner) holder.getView(R.id.spinner_marriage);

                final EditText nameEdit = (EditText) holder.getView(R.id.loan_name);
                final EditText idNumberEdit = (EditText) holder.getView(R.id.loan_id_number);
                final EditText phoneEdit = (EditText) holder.getView(R.id.loan_phone_num);
                final EditText addressEdit = (EditText) holder.getView(R.id.loan_addr);

                //配置Spinner
                ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("C001"));
                idTypeAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
                spinnerIdType.setAdapter(idTypeAdapter);

                ArrayAdapter<String> educationTypeAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("J0000008"));
                educationTypeAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
                spinnerEducation.setAdapter(educationTypeAdapter);

                ArrayAdapter<String> financeTypeAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.item_loansdk_spinner, ((LoanActivity) getActivity()).getOptionNames("J0000009"));
                financeTypeAdapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
                spinnerFinance.setAdapter(financeTypeAdapter);

                // The tag on spinnerIdType records the position this recycled holder was last
                // bound to. A fresh holder is tagged with the current position, so the old
                // listeners are cleared only when the holder moves to another row, e.g. bound at 0
                // and now at 3.
                if (spinnerIdType.getTag() == null)
                    spinnerIdType.setTag(position);
                if ((int) spinnerIdType.getTag() != position) {
                    //清空原有的listener
                    spinnerIdType.setOnItemSelectedListener(null);
                    spinnerEducation.setOnItemSelectedListener(null);
                    spinnerFinance.setOnItemSelectedListener(null);
                    nameEdit.setOnFocusChangeListener(null);
                    idNumberEdit.setOnFocusChangeListener(null);
                    phoneEdit.setOnFocusChangeListener(null);
                    addressEdit.setOnFocusChangeListener(null);

                    spinnerIdType.setTag(position);
                }

                // Fields map as written: idNumberEdit holds borrower.phone, phoneEdit holds
                // address and addressEdit holds company. validateAndSave checks phone against the
                // ID patterns and address against the mobile pattern.
                nameEdit.setText(borrower.name);
                idNumberEdit.setText(borrower.phone);
                phoneEdit.setText(borrower.address);
                addressEdit.setText(borrower.company);

                // Input is copied to the borrower only when a field loses focus. Text in a field
                // that still has focus is saved when validateAndSave clears the focus.
                nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // Trimmed, so input made only of whitespace becomes empty and fails
                            // the TextUtils.isEmpty check.
                            borrower.name = nameEdit.getText().toString().trim();
                        }
                    }
                });

                idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.phone = idNumberEdit.getText().toString().trim();
                        }
                    }
                });

                phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.address = phoneEdit.getText().toString().trim();
                        }
                    }
                });

                addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            borrower.company = addressEdit.getText().toString().trim();
                        }
                    }
                });

                // The listener is attached before setSelection, so a restored selection goes
                // through the same listener as a user's choice.
                spinnerIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only the index is kept here; validateAndSave turns it into the option
                        // code stored in idNo.
                        borrower.uploadedIdCardCount = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Each spinner lists getOptionNames for one key, and validateAndSave indexes
                // getOptionList for the same key with the stored position, so both lists must have
                // the same order and length.
                spinnerIdType.setSelection(borrower.uploadedIdCardCount);

                spinnerEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        borrower.uploadedCreditCount = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerEducation.setSelection(borrower.uploadedCreditCount);

                spinnerFinance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        borrower.uploadedAssetCount = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerFinance.setSelection(borrower.uploadedAssetCount);

            }
        };
        //设置adapter
        recyclerView.setAdapter(adapter);

        // Runs after setAdapter because it adds the header to this adapter and may call setData on
        // it.
        setupCountSpinner();
    }

    //配置Header里面的Spinner
    private void setupCountSpinner() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loansdk_common_step7_header, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // The header holding the count spinner sits above the borrower rows.
        adapter.addHeaderView(view);
        countSpinner = (Spinner) view.findViewById(R.id.step7_spinner);
        // This local ArrayAdapter shadows the field, which is why the listener below reaches the
        // list adapter as LoanStep7Fragment.this.adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_loansdk_spinner, countOptions);
        adapter.setDropDownViewResource(R.layout.item_loansdk_spinner);
        countSpinner.setAdapter(adapter);
        countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 empties the list and turns the next button into 提交. Any other index n
                // builds n new blank CoBorrower objects and drops earlier input: choosing 3 gives
                // three empty rows labelled 共借人1 to 共借人3.
                if (position == 0) {
                    LoanStep7Fragment.this.adapter.setData(new ArrayList<LoanInfo.CoBorrower>());
                    submitMode = true;
                    ((LoanActivity) getActivity()).setNextButtonText("提交");
                } else {
                    List<LoanInfo.CoBorrower> list = new ArrayList<>();
                    for (int i = 0; i < position; i++)
                        list.add(new LoanInfo.CoBorrower());
                    LoanStep7Fragment.this.adapter.setData(list);
                    submitMode = false;
                    ((LoanActivity) getActivity()).setNextButtonText("下一步");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // ensureAdapter has already replaced null with an empty list, so this branch runs. With
        // two saved borrowers, setSelection(2) makes the listener show two blank rows; 300 ms
        // later the posted task puts the saved two back and marks them shown. With none, selection
        // 0 turns on submit mode.
        if (borrowers != null) {
            countSpinner.setSelection(borrowers.size());
            ((LoanActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    borrowersShown = true;
                    LoanStep7Fragment.this.adapter.setData(borrowers);
                }
            }, 300);
        }
    }

    //保存定制数据
    public boolean validateAndSave(LoanInfo loanInfo) {
        // A null LoanInfo fails without touching any borrower.
        if (loanInfo == null)
            return false;

        // Clearing focus lets the focused field copy its text into its borrower.
        recyclerView.clearFocus();
        // Takes whatever list the adapter holds now: blank rows, restored rows or an empty list.
        borrowers = adapter.getData();

        // Rows are checked in order, and the first failure stops with a toast naming the 1-based
        // row, e.g. 第2位 for index 1.
        if (borrowers.size() > 0) {
            for (int i = 0; i < borrowers.size(); i++) {
                //姓名
                if (TextUtils.isEmpty(borrowers.get(i).name)
                        //证件号
                        || TextUtils.isEmpty(borrowers.get(i).phone)
                        //地址
                        || TextUtils.isEmpty(borrowers.get(i).company)
                        //手机号
                        || !PatternUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", borrowers.get(i).address)) {
                    // Reached when name, phone or company is empty, or when address is not an
                    // 11-digit number beginning with 1.
                    ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人基本信息");
                    return false;
                } else if (!PatternUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
                        borrowers.get(i).phone) &&
                        !PatternUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
                                borrowers.get(i).phone)) {
                    // Reached when phone matches neither ID form. One form is 15 digits: a 6-digit
                    // prefix, 2-digit year, month, day and 3 digits. The other is 18 characters: a
                    // 4-digit year from 1800 to 3999, month, day, 3 digits and a final digit or X.
                    ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人的证件号");
                    return false;
                }
                // Uses each stored spinner index as-is to pick the option code for idNo, job and
                // income.
                borrowers.get(i).idNo = ((LoanActivity) getActivity()).getOptionList("C001").get(borrowers.get(i).uploadedIdCardCount).code;
                borrowers.get(i).job = ((LoanActivity) getActivity()).getOptionList("J0000008").get(borrowers.get(i).uploadedCreditCount).code;
                borrowers.get(i).income = ((LoanActivity) getActivity()).getOptionList("J0000009").get(borrowers.get(i).uploadedAssetCount).code;
            }
        }

        // The new list holds the same CoBorrower objects the adapter shows, so step 8 later edits
        // these instances. With no rows, LoanInfo gets an empty list and the method returns true.
        loanInfo.coBorrowers = new ArrayList<>();
        loanInfo.coBorrowers.addAll(borrowers);

        return true;
    }

    /**
     * True after index 0 (没有) was picked, while the next button reads 提交.
     */
    public boolean isSubmitMode() {
        return submitMode;
    }

    /**
     * False from loadData until the delayed restore has put the saved borrowers into the adapter,
     * about 300 ms after setup.
     */
    public boolean isBorrowersShown() {
        return borrowersShown;
    }
}
