/*
 * Shows a read-only summary of one loan application and offers a button to apply again. A caller
 * creates the fragment through newInstance with a JSON string. onViewCreated parses that string
 * with Gson into a BorrowDetailsBean and fills six labels from its finance-apply part. The
 * companion binding class wires the labels and the button, and routes button clicks to onClick.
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

public class MyBorrowDetails1Fragment extends BaseFragment {

    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_term)
    TextView tv_term;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    /**
     * Stores the JSON under the key "data" so the system can recreate the fragment with its
     * arguments. onViewCreated reads the same key back, so the two must stay in step.
     */
    public static MyBorrowDetails1Fragment newInstance(String data) {
        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        MyBorrowDetails1Fragment fragment = new MyBorrowDetails1Fragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The string is parsed again on every view creation. A null or malformed argument, or a
        // bean without a finance-apply object, fails here or on the label lines below with an
        // exception.
        BorrowDetailsBean data = new Gson().fromJson(getArguments().getString("data"), BorrowDetailsBean.class);

        tv_typeName.setText(String.format("借款类别:　 　　%s", data.getFinanceApply().getTypeName()));
        // The creation time is held as a long and turned into display text by DateUtil.formatDate.
        tv_date.setText(String.format("申请日期: 　　　%s", DateUtil.formatDate(data.getFinanceApply().getCreateDateLong())));
        tv_money.setText(String.format("借款金额: 　　　%s元", data.getFinanceApply().getMoney()));
        tv_term.setText(String.format("借款期限: 　　　%s个月", data.getFinanceApply().getTerm()));
        tv_name.setText(String.format("姓名: %s", data.getFinanceApply().getReviewersName()));
        tv_mobile.setText(String.format("联系方式: %s", data.getFinanceApply().getReviewersPhone()));

    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_borrow_details1, null);
    }

    @OnClick(R.id.btn_loan_again)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loan_again:

                // The loan id is held by the host activity. The action therefore runs only when
                // this fragment sits in a MyBorrowDetailsActivity, and in any other host the click
                // does nothing.
                if (getActivity() instanceof MyBorrowDetailsActivity) {
                    FinanceUtil.goLoanActByLoanId(((MyBorrowDetailsActivity) getActivity()).getLoanId(),
                            (MyBorrowDetailsActivity) getActivity());
                }

                break;
        }
    }
}
