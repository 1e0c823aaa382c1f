/*
 * Collects the co-borrower details. A header spinner picks how many co-borrowers there are (0–5),
 * and each pick rebuilds the list with that many blank CommonBorrower entries. Each list row binds
 * its text fields and three spinners to one entry: text is saved when a field loses focus, and
 * spinner positions are saved on selection. When the view is created, the activity's saved
 * borrowers are restored by selecting their count with mIsRestoring set and refreshing the adapter
 * 300 ms later. utilData flushes pending edits, validates each entry, turns spinner positions into
 * codes and copies the entries into the loan data.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ViewHFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseApplication;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.dialog.DialogUtils;
import com.rensafen.o2o.ui.module.finance.loan.LoanBean.CommonBorrower;

import java.util.ArrayList;
import java.util.List;

/**
 * 共同借款人信息
 */
public class LoanStep7Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    private ViewHFCommonAdapter mAdapter;

    /**
     * Each index equals a co-borrower count: index 0 means none, and index i creates i entries.
     */
    private final String[] mArrCount = new String[]{"没有", "1", "2", "3", "4", "5"};

    /**
     * This is taken from the activity's loan data when the fragment is hosted by LoanActivity.
     * initView replaces a null list with an empty one.
     */
    private List<CommonBorrower> mDatas;

    /**
     * This is true while count 0 is selected, and isDirectCommit reports it.
     */
    private boolean mIsDirectCommit = false;
    /**
     * This stays false until the delayed restore runnable runs. initViewData resets it each time
     * it runs under LoanActivity.
     */
    private boolean mIsCanGoNext = false;
    /**
     * The warning dialog shows only on the first view creation of this instance, not when the same
     * fragment rebuilds its view.
     */
    private boolean isFirst = true;

    private Spinner mCountSpinner;

    /**
     * True while the count spinner's first selection is pending, so that callback keeps the
     * restored borrowers instead of blank forms.
     */
    private boolean mIsRestoring = false;

    public LoanStep7Fragment() {
    }

    @Override
    public View initLayoutView() {
        // Inflate the layout for this fragment
        return LinearLayout.inflate(getContext(), R.layout.fragment_recycler_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewData must run first so that mDatas is known when initHeader decides what to
        // select and restore.
        initViewData();
        initView();
    }

    private void initViewData() {
        if (getActivity() instanceof LoanActivity) {
            mIsCanGoNext = false;
            mDatas = ((LoanActivity) getActivity()).getLoanData().loanCommonBorrowers;
        }
        if (isFirst) {
            isFirst = false;
            // The dialog warns that picking a new count clears every co-borrower already entered.
            DialogUtils.showMessageDialog(getActivity(), "重新选择共同借款人个数，会清空之前填写的所有共同借款人信息", "提示", null);
        }
    }

    private void initView() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty. Rows appear only through refreshData, from the count listener
        // or the restore runnable.
        mAdapter = new ViewHFCommonAdapter<CommonBorrower>(getContext(), new ArrayList<CommonBorrower>(), R.layout.item_common_loan_step7_info) {
            @Override
            public void convert(ViewHolder holder, final CommonBorrower item, int position) {

                ((TextView) holder.getView(R.id.tip)).setText("共借人" + (position + 1));

                Spinner spinner = (Spinner) holder.getView(R.id.spinner_id_type);
                Spinner spinner_education = (Spinner) holder.getView(R.id.spinner_education);
                Spinner spinner_marriage = (Spinner) holder.getView(R.id.spinner_marriage);

                final EditText etName = (EditText) holder.getView(R.id.loan_name);
                final EditText etIdNum = (EditText) holder.getView(R.id.loan_id_number);
                final EditText etPhoneNum = (EditText) holder.getView(R.id.loan_phone_num);
                final EditText etAddr = (EditText) holder.getView(R.id.loan_addr);

                // The choices come from the activity by type code. utilData maps the stored
                // positions back through getListOnType with the same codes, so both lists for a
                // code must keep the same order.
                ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity) getActivity()).getArrOnType("C001"));
                adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
                spinner.setAdapter(adapter);

                ArrayAdapter adapter2 = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity) getActivity()).getArrOnType("J0000008"));
                adapter2.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
                spinner_education.setAdapter(adapter2);

                ArrayAdapter adapter3 = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, ((LoanActivity) getActivity()).getArrOnType("J0000009"));
                adapter3.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
                spinner_marriage.setAdapter(adapter3);

                // The tag records the position a row view was last bound to. When a recycled view
                // comes back for another position, the listeners that still hold the previous
                // entry are removed before the fields are refilled.
                if (spinner.getTag() == null) spinner.setTag(position);
                if ((int) spinner.getTag() != position) {
                    spinner.setOnItemSelectedListener(null);
                    spinner_education.setOnItemSelectedListener(null);
                    spinner_marriage.setOnItemSelectedListener(null);

                    etName.setOnFocusChangeListener(null);
                    etIdNum.setOnFocusChangeListener(null);
                    etPhoneNum.setOnFocusChangeListener(null);
                    etAddr.setOnFocusChangeListener(null);
                    spinner.setTag(position);
                }

                etName.setText(item.name);
                etIdNum.setText(item.cardNumber);
                etPhoneNum.setText(item.phone);
                etAddr.setText(item.nowPlace);

                // Text is written to the entry only when a field loses focus, so a field that is
                // still focused is not saved yet. utilData clears focus first for this reason.
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) item.name = etName.getText().toString().trim();
                    }
                });
                etIdNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) item.cardNumber = etIdNum.getText().toString().trim();
                    }
                });
                etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) item.phone = etPhoneNum.getText().toString().trim();
                    }
                });
                etAddr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) item.nowPlace = etAddr.getText().toString().trim();
                    }
                });

                // setSelection below shows the saved index, and this listener writes any later
                // choice back to idPos. The education and marriage spinners follow the same
                // pattern.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        item.idPos = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinner.setSelection(item.idPos);
                spinner_education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        item.eduPos = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinner_education.setSelection(item.eduPos);
                spinner_marriage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        item.marriagePos = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinner_marriage.setSelection(item.marriagePos);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        initHeader();
    }

    private void initHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loan_step7_header, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header sits above the borrower rows and holds the count spinner.
        mAdapter.addHeader(view);
        mCountSpinner = (Spinner) view.findViewById(R.id.step7_spinner);

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrCount);
        adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mCountSpinner.setAdapter(adapter);
        mCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The flag is read and cleared at once, so only the first callback after the
                // restoring setSelection keeps the list. Any later pick rebuilds it.
                boolean restoring = mIsRestoring;
                mIsRestoring = false;
                // Index 0 empties the list, marks a direct commit and sets the bottom button to
                // the submit label.
                if (i == 0) {
                    if (!restoring) mAdapter.refreshData(new ArrayList<CommonBorrower>());
                    mIsDirectCommit = true;
                    ((LoanActivity) getActivity()).setBottomBtn("提交");
                } else {
                    // A new count drops every entry already typed. For example, going from 2 to 3
                    // gives three new blank borrowers.
                    if (!restoring) {
                        List<CommonBorrower> list = new ArrayList<>();
                        for (int j = 0; j < i; j++) {
                            list.add(new CommonBorrower());
                        }
                        mAdapter.refreshData(list);
                    }
                    mIsDirectCommit = false;
                    ((LoanActivity) getActivity()).setBottomBtn("下一步");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The first listener call after setSelection keeps the list instead of adding blanks.
        // Saved borrowers are restored 300 ms later. For example, 2 saved borrowers select
        // index 2, then the two real entries are shown.
        if (mDatas != null) {
            mIsRestoring = true;
            mCountSpinner.setSelection(mDatas.size());
            // mDatas is never null here after initView, so this always runs. With no saved
            // borrowers it selects index 0, and the runnable then refreshes an empty list. In
            // every case mIsCanGoNext becomes true only when the runnable runs.
            BaseApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsCanGoNext = true;
                    mAdapter.refreshData(mDatas);
                }
            }, 300);
        }

    }

    public boolean utilData(LoanBean data) {
        if (data == null) return false;

        // Clearing focus fires the focused EditText's listener, so its text reaches the entry
        // before validation.
        View focused = mRecyclerView.findFocus();
        if (focused != null) focused.clearFocus();
        mDatas = mAdapter.getAllData();
        // An empty list skips all checks, stores an empty list in the loan data and returns true.
        if (mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                // Entries are checked in order, and the first failure toasts its 1-based number.
                // The phone must be 11 digits starting with 1, and name, ID number and address
                // must not be empty.
                if (TextUtils.isEmpty(mDatas.get(i).name) || TextUtils.isEmpty(mDatas.get(i).cardNumber) || TextUtils.isEmpty(mDatas.get(i).nowPlace) || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", mDatas.get(i).phone)) {
                    ToastUtils.showToast(getContext(), "请检查第" + (i + 1) + "位共同借款人基本信息");
                    return false;
                }
                // The ID number must fit either the 15-digit pattern or the 18-digit one, whose
                // last character may be a digit or X/x. For example, a 16-digit value fails both.
                if (!RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", mDatas.get(i).cardNumber) && !RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", mDatas.get(i).cardNumber)) {
                    ToastUtils.showToast(getContext(), "请检查第" + (i + 1) + "位共同借款人的证件号");
                    return false;
                }

                // The saved spinner positions become the code_no values at the same index in the
                // activity's code lists.
                mDatas.get(i).cardTypeId = ((LoanActivity) getActivity()).getListOnType("C001").get(mDatas.get(i).idPos).code_no;
                mDatas.get(i).educate = ((LoanActivity) getActivity()).getListOnType("J0000008").get(mDatas.get(i).eduPos).code_no;
                mDatas.get(i).maritalStatus = ((LoanActivity) getActivity()).getListOnType("J0000009").get(mDatas.get(i).marriagePos).code_no;
            }
        }
        // A new list receives the same CommonBorrower objects, so the loan data does not share the
        // list returned by getAllData.
        data.loanCommonBorrowers = new ArrayList<>();
        data.loanCommonBorrowers.addAll(mDatas);
        return true;
    }

    /**
     * This is true only while count 0 is selected.
     */
    public boolean isDirectCommit() {
        return mIsDirectCommit;
    }

    /**
     * This is false until the 300 ms restore has put the saved borrowers into the adapter.
     */
    public boolean isCanGoNext() {
        return mIsCanGoNext;
    }


}
