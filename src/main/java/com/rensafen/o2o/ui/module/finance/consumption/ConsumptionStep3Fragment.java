/*
 * Third step of the form: the user picks a loan term in months and a repayment cycle from two
 * spinners, enters an amount, and chooses a customer manager through ChooseCusmMgrActivity. While
 * the user types, a text watcher keeps the amount between 1 and 5,000,000 with at most two
 * decimals. utilData copies the amount, the term, a repayment count derived from term and cycle,
 * and the manager id into a ConsumptionDataBean and checks them. getCylceNum supplies the months
 * per cycle for that count.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;

/**
 * @Description:金融
 */

public class ConsumptionStep3Fragment extends BaseFragment {

    @BindView(R.id.step3_spinner)
    protected Spinner mSpinner;

    @BindView(R.id.step3_spinner_cycle)
    protected Spinner mSpinnerCycle;

    @BindView(R.id.step3_cumstomer_manager)
    protected TextView mTvCumsMgr;

    @BindView(R.id.step3_loan_money)
    protected EditText mEtLoan;

    private final int REQUEST_CHOOSE_MANAGER = 30001;
    /**
     * Stays 0 until a manager is picked; utilData treats 0 as no choice.
     */
    private int mMgrId;

    /**
     * Spinner position p stands for a term of p+1 months, from 1 to 36.
     */
    private final String[] mArrData = {
            "1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "7个月", "8个月", "9个月"
            , "10个月", "11个月", "12个月", "13个月", "14个月", "15个月", "16个月", "17个月", "18个月"
            , "19个月", "20个月", "21个月", "22个月", "23个月", "24个月", "25个月", "26个月", "27个月"
            , "28个月", "29个月", "30个月", "31个月", "32个月", "33个月", "34个月", "35个月", "36个月"
    };

    /**
     * Order matters: getCylceNum maps positions 0, 1 and 2 of this array to 1, 3 and 6 months.
     */
    private final String[] mArrDataCycle = {
            "月", "季度", "半年"
    };

    public ConsumptionStep3Fragment() {
    }

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_consumption_step3, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        ArrayAdapter<String> mStrAdapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrData);
        mStrAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mSpinner.setAdapter(mStrAdapter);

        ArrayAdapter<String> mStrAdapterCycel = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrDataCycle);
        mStrAdapterCycel.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mSpinnerCycle.setAdapter(mStrAdapterCycel);

        mTvCumsMgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseCusmMgrActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_MANAGER);
            }
        });

        mEtLoan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing into s inside afterTextChanged runs this watcher again on the new text,
                // so each correction is re-checked until the text satisfies the rules.
                if (!TextUtils.isEmpty(s.toString())) {
                    double amount;
                    try {
                        amount = Double.valueOf(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Text that does not parse, such as a lone ".", counts as 1, so it falls
                        // through to the decimal check below.
                        amount = 1;
                    }
                    //限制借款金额（大于1元小于500万元）
                    if (amount < 1) {
                        // For example "0.5" becomes "1" and "6000000" becomes "5000000".
                        s.clear();
                        s.append("1");
                    } else if (amount > 5000000) {
                        s.clear();
                        s.append("5000000");
                    } else {//大于1元的限制小数点为两位数字
                        String editable = s.toString();
                        if (editable.contains(".")) {
                            int index = editable.indexOf(".");
                            if (index > 0) {
                                if ((editable.length() - index - 1) > 2) {
                                    // Removes only the third decimal digit: for "12.345" the dot
                                    // is at 2, three digits follow, and the result is "12.34". A
                                    // longer pasted tail is trimmed one digit per pass as the
                                    // watcher re-runs.
                                    s.delete(index + 3, index + 4);
                                }
                            } else if (index == 0) {
                                // A leading dot, reached for example by "." which fails to parse,
                                // is replaced with "1".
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
     * Writes the trimmed amount, the term, the repayment count and the manager id into dataBean
     * before checking. It then returns false with a prompt for an empty amount, an empty term or
     * no manager, and true otherwise. A false result still leaves the bean changed, and a null
     * bean returns false at once.
     */
    public boolean utilData(ConsumptionDataBean dataBean) {
        if (dataBean == null) {
            return false;
        }
        if (mEtLoan != null) {
            dataBean.loanMoney = mEtLoan.getText().toString().trim();
        }
        // Position 11 gives "12个月", which is stored as "12".
        dataBean.loanTime = mArrData[mSpinner.getSelectedItemPosition()].replace("个月","");
        // The repayment count is the term divided by the months per cycle, rounded up: 12 months
        // by quarter gives ceil(12/3) = 4, and 7 months by half year gives ceil(7/6) = 2.
        dataBean.returnCycle = (int) Math.ceil((mSpinner.getSelectedItemPosition() + 1.0)/getCylceNum(mSpinnerCycle.getSelectedItemPosition()));
        dataBean.custMgrId = mMgrId+"";
        if (TextUtils.isEmpty(dataBean.loanMoney)) {
            ToastUtils.show(getContext(), "请输入借款金额");
            return false;
        }
        if (TextUtils.isEmpty(dataBean.loanTime)) {
            ToastUtils.show(getContext(), "请输入借款期限");
            return false;
        }
        if(mMgrId == 0){
            ToastUtils.show(getContext(), "请选择您的客户经理");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_MANAGER) {
            getActivity();
            // Only RESULT_OK updates the manager; a missing id extra yields 0, which utilData
            // rejects.
            if (resultCode == Activity.RESULT_OK) {
                mTvCumsMgr.setText(data.getStringExtra("cumstomer_manager_name"));
                mMgrId = data.getIntExtra("cumstomer_manager_id", 0);
            }
        }
    }

    /**
     * Maps a cycle spinner position to months per repayment: 0 to 1, 1 to 3, 2 to 6, and any other
     * position to 0.
     */
    public int getCylceNum(int pos){
        int num = 0;
        switch (pos){
            case 0:
                num = 1;
                break;
            case 1:
                num = 3;
                break;
            case 2:
                num = 6;
                break;
            default:
                num  = 0;
                break;
        }
        return num;
    }
}
