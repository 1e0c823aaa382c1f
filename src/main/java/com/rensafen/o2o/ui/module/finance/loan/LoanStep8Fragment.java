/*
 * Shows one editable card per co-borrower for the work and fund details, and checks those details
 * before the loan flow moves on. On view creation the fragment takes the co-borrower list from the
 * host LoanActivity's LoanBean, so every edit lands in the activity's shared loan data and not in
 * a copy. Each row's text fields write back to their CommonBorrower only when they lose focus, and
 * the spinner shows or hides the fund fields. utilData is the exit check: it first forces the
 * focused field to save, then validates each borrower in list order and stamps hasFund.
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
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoanStep8Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    private HFCommonAdapter mAdapter;

    /**
     * Holds the same list object as LoanBean.loanCommonBorrowers when the host is a LoanActivity.
     * Otherwise initView puts an empty list here.
     */
    private List<LoanBean.CommonBorrower> mDatas;

    /**
     * Spinner entries. Index 0 means the borrower has fund and index 1 means not, which matches
     * both onItemSelected and the setSelection call in convert.
     */
    private final String[] mArrFund = new String[]{"有","没有"} ;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_recycler_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewData must run first because initView builds the adapter over mDatas.
        initViewData();
        initView();
    }

    private void initViewData() {
        if (getActivity() instanceof LoanActivity) {
            LoanBean loanData = ((LoanActivity) getActivity()).getLoanData();
            this.mDatas = loanData.loanCommonBorrowers;
        }
    }

    private void initView() {
        // Falls back to an empty list when the host is not a LoanActivity, so the adapter and
        // utilData can iterate without a null check. That list is tied to no LoanBean.
        if (mDatas == null) mDatas = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new HFCommonAdapter<LoanBean.CommonBorrower>(getContext(), mDatas, R.layout.item_common_loan_step8_info) {
            // Runs on every bind of a possibly recycled row. It sets the spinner adapter, drops
            // stale listeners, refills the fields from item, then attaches listeners that capture
            // this item.
            @Override
            public void convert(ViewHolder holder, final LoanBean.CommonBorrower item, final int position) {
                ((TextView) (holder.getView(R.id.tip))).setText("共借人"+(position+1)+":"+item.name);
                final Spinner spinner = (Spinner) holder.getView(R.id.spinner_common_fund);
                final EditText etWorkUnit = (EditText) holder.getView(R.id.loan_work_unit);
                final EditText etWorkAddr = (EditText) holder.getView(R.id.loan_work_addr);
                final EditText etWorkMobile = (EditText) holder.getView(R.id.loan_work_mobile);
                final EditText etWorkIncome = (EditText) holder.getView(R.id.loan_work_income);
                final EditText etSesame = (EditText) holder.getView(R.id.loan_sesame_value);
                final EditText etFundPro = (EditText) holder.getView(R.id.loan_fund_proportion);
                final EditText etFundVal = (EditText) holder.getView(R.id.loan_fund_value);

                // The cast assumes the host is a LoanActivity. The watcher object that the
                // activity supplies is attached to the rate field.
                etFundPro.addTextChangedListener(((LoanActivity) getActivity()).getMaxNumber100Watcher());
                // A new ArrayAdapter over the two mArrFund entries is set on every bind, so the
                // selection is decided only by the setSelection call at the end.
                final ArrayAdapter arrAdapter = new ArrayAdapter(getActivity(),
                        R.layout.zhb_inflate_spinner_item, mArrFund);
                arrAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
                spinner.setAdapter(arrAdapter);

                // the tag remembers which position this recycled row was bound to
                if(spinner.getTag() == null)spinner.setTag(position);
                // When the row was last bound to another position, its old listeners still capture
                // that earlier borrower's item. Removing them first means no callback can reach
                // that borrower while the fields are refilled; the tag then moves to the new
                // position.
                if((Integer)spinner.getTag() != position){
                    spinner.setOnItemSelectedListener(null);
                    etWorkUnit.setOnFocusChangeListener(null);
                    etWorkAddr.setOnFocusChangeListener(null);
                    etWorkMobile.setOnFocusChangeListener(null);
                    etWorkIncome.setOnFocusChangeListener(null);
                    etSesame.setOnFocusChangeListener(null);
                    etFundPro.setOnFocusChangeListener(null);
                    etFundVal.setOnFocusChangeListener(null);
                    spinner.setTag(position);
                }

                // The fields are filled before the new listeners exist, so no write-back happens
                // during the refill.
                etWorkUnit.setText(item.workUnit);
                etWorkAddr.setText(item.unitAddr);
                etWorkMobile.setText(item.unitPhone);
                etWorkIncome.setText(item.monthIncome);
                etSesame.setText(item.sesameCredit);
                etFundPro.setText(item.fundMonthRate);
                etFundVal.setText(item.fundMonthAmt);

                // Values are saved only when a field loses focus. utilData clears the current
                // focus first, so a field still focused then writes its text back.
                etFundPro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Only the lose-focus event saves. The text is trimmed, so an entry of
                        // spaces is stored as empty and fails the utilData check while isHasFund
                        // is true.
                        if(!hasFocus){
                            item.fundMonthRate = etFundPro.getText().toString().trim();
                        }
                    }
                });
                etFundVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            item.fundMonthAmt = etFundVal.getText().toString().trim();
                        }
                    }
                });
                etWorkIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            // monthIncome is one of the four fields that utilData requires for
                            // every borrower.
                            item.monthIncome = etWorkIncome.getText().toString().trim();
                        }
                    }
                });
                etSesame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            item.sesameCredit = etSesame.getText().toString().trim();
                        }
                    }
                });
                etWorkAddr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            item.unitAddr = etWorkAddr.getText().toString().trim();
                        }
                    }
                });
                etWorkMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            // unitPhone may stay empty. If it is non-empty after trimming,
                            // utilData matches it against the phone patterns.
                            item.unitPhone = etWorkMobile.getText().toString().trim();
                        }
                    }
                });
                etWorkUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(!hasFocus){
                            item.workUnit = etWorkUnit.getText().toString().trim();
                        }
                    }
                });
                // The listener's position parameter is the spinner index, not the row position
                // captured by convert.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Index 0 shows both fund inputs. Index 1 hides them and empties the fund
                        // rate and amount, so a borrower switched to no fund carries no stale fund
                        // values into utilData.
                        if(position == 0){
                            holder.getView(R.id.loan_fund_proportion_container).setVisibility(View.VISIBLE);
                            holder.getView(R.id.loan_fund_value_container).setVisibility(View.VISIBLE);
                            item.isHasFund = true;
                        }else {
                            holder.getView(R.id.loan_fund_proportion_container).setVisibility(View.GONE);
                            holder.getView(R.id.loan_fund_value_container).setVisibility(View.GONE);
                            item.isHasFund = false;
                            item.fundMonthRate = "";
                            item.fundMonthAmt = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // The selection is applied after the listener is attached, so the resulting
                // callback shows or hides the fund containers to match item.isHasFund. For a
                // borrower without fund, that callback also empties the fund fields.
                if (item.isHasFund) {
                    spinner.setSelection(0);
                } else {
                    spinner.setSelection(1);
                }
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        // The header is inflated with a null parent, so the layout's own layout_ attributes are
        // not applied. Full-width, wrap-height params are set explicitly instead.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loan_step8_header,null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeader(headerView);
    }

    /**
     * Returns true when every borrower passes. On the first failure it shows a toast naming that
     * borrower by 1-based index and returns false. The data argument is only checked for null; the
     * checks and the hasFund stamping act on mDatas.
     */
    public boolean utilData(LoanBean data) {
        if (data == null) return false;
        // Clearing focus fires the focused field's focus-change listener, so its latest text
        // reaches the item before the checks read it. The null guard covers a fragment whose view
        // was never created.
        View focused = mRecyclerView != null ? mRecyclerView.findFocus() : null;
        if (focused != null) focused.clearFocus();
        for(int i=0;i<mDatas.size();i++){
            // Work unit, address, monthly income and sesame value are required for each borrower.
            // For example, if borrower 2 has no income, the toast names 2 and no later borrower is
            // checked.
            if (TextUtils.isEmpty(mDatas.get(i).workUnit)
                    || TextUtils.isEmpty(mDatas.get(i).unitAddr)
                    || TextUtils.isEmpty(mDatas.get(i).monthIncome)
                    || TextUtils.isEmpty(mDatas.get(i).sesameCredit)) {
                ToastUtils.show(getContext(), "请检查第"+(i+1)+"位共同借款人相关工作信息");
                return false;
            }
            // the unit phone is optional, but if given it must be a mobile or a landline number
            if(!TextUtils.isEmpty(mDatas.get(i).unitPhone)){
                // The first pattern takes an 11-character value starting with 1, such as
                // 13912345678. The second takes 0 followed by 9 to 11 digits, such as 01012345678,
                // which is read as 0, then 10, then 12345678.
                if(!(RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", mDatas.get(i).unitPhone) || RegexUtils.matches("^0\\d{2,3}\\d{7,8}$",mDatas.get(i).unitPhone))){
                    ToastUtils.show(getContext(), "请检查第"+(i+1)+"位共同借款人的单位电话");
                    return false;
                }
            }
            // hasFund becomes "1" when isHasFund is true and "2" otherwise, and it is set only
            // after that borrower passes every check. Borrowers before a failing one keep their
            // new stamp.
            if (mDatas.get(i).isHasFund) {
                if(TextUtils.isEmpty(mDatas.get(i).fundMonthRate)
                        || TextUtils.isEmpty(mDatas.get(i).fundMonthAmt)){
                    ToastUtils.show(getContext(), "请检查第"+(i+1)+"位共同借款人相关工作信息");
                    return false;
                }
                mDatas.get(i).hasFund ="1";
            } else{
                mDatas.get(i).hasFund ="2";
            }
        }

        // An empty borrower list reaches this line with no checks and passes.
        return true;
    }
}
