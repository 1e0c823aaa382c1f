/*
 * Shows a shorter read-only summary of one loan application, with four labels, and a button to
 * apply again through the host activity. The JSON for the bean arrives through newInstance and is
 * parsed in onViewCreated. The companion binding class wires the labels and the button.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.FinanceUtil;

public class MyBorrowDetails2Fragment extends BaseFragment {

    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_term)
    TextView tv_term;

    /**
     * onViewCreated reads the "data" key written here. A fragment made with the plain constructor
     * has no arguments, so it fails on parse.
     */
    public static MyBorrowDetails2Fragment newInstance(String data) {
        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        MyBorrowDetails2Fragment fragment = new MyBorrowDetails2Fragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_borrow_details2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gson parses the string anew on each view creation. The label lines assume that
        // getFinanceApply returns a non-null object.
        BorrowDetailsBean data = new Gson().fromJson(getArguments().getString("data"), BorrowDetailsBean.class);

        tv_typeName.setText(String.format("借款类别:　 　　%s", data.getFinanceApply().getTypeName()));
        tv_date.setText(String.format("申请日期: 　　　%s", DateUtil.formatDate(data.getFinanceApply().getCreateDateLong())));
        tv_money.setText(String.format("借款金额: 　　　%s元", data.getFinanceApply().getMoney()));
        tv_term.setText(String.format("借款期限: 　　　%s个月", data.getFinanceApply().getTerm()));


    }

    @OnClick(R.id.btn_loan_again)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loan_again:

                // Only a MyBorrowDetailsActivity host can supply the loan id. In any other host
                // the click is a no-op.
                if (getActivity() instanceof MyBorrowDetailsActivity) {

                    FinanceUtil.goLoanActByLoanId(((MyBorrowDetailsActivity) getActivity()).getLoanId(),
                            (MyBorrowDetailsActivity) getActivity());
                }

                break;
        }
    }
}
