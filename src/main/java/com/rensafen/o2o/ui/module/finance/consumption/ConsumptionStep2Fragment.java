/*
 * Second step of a consumption-loan form: it shows the applicant's name, lets the user pick two
 * banks through ChooseBankActivity, and reads the first bank's name and card number into a
 * ConsumptionDataBean. Once the view exists, the names are filled from the host activity's data
 * and the tail of the consent text becomes a link. Every change of the consent checkbox is
 * reported through ProtocolCallBack. The host must call setProtocolCallBack before the view is
 * created, because initProtocol calls the callback at once. Later the host calls utilData to
 * collect and check the input.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.common.WebViewActivity;

/**
 * @Description:金融
 */

public class ConsumptionStep2Fragment extends BaseFragment {
    @BindView(R.id.step2_name1)
    protected TextView mTvName1;
    @BindView(R.id.step2_name2)
    protected TextView mTvName2;
    @BindView(R.id.step2_bank1_name)
    protected TextView mTvBankName1;
    @BindView(R.id.step2_bank2_name)
    protected TextView mTvBankName2;
    @BindView(R.id.step2_bank_card_num1)
    protected EditText mEtBank1Num;
    @BindView(R.id.step2_bank_card_num2)
    protected EditText mEtBank2Num;
    @BindView(R.id.tv_protocol)
    protected TextView tv_protocol;
    @BindView(R.id.cb_agree)
    protected CheckBox cb_agree;
    private ProtocolCallBack mCallback;
    private String mName;

    /**
     * Request codes tell onActivityResult which of the two bank rows a ChooseBankActivity result
     * belongs to.
     */
    private final int REQUEST_CHOOSE_BANK1 = 10001;
    private final int REQUEST_CHOOSE_BANK2 = 10002;
    /**
     * Bank ids from the picker; each stays 0 until a result with RESULT_OK arrives for its row.
     */
    private int mBank1ID, mBank2ID;

    public ConsumptionStep2Fragment() {
    }

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_consumption_step2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
        initProtocol();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initProtocol() {
        String str = tv_protocol.getText().toString();
        // the last six characters of the text form the protocol link
        int start = str.length() - 6;
        int end = str.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WebViewActivity.class);
                // Opens the agreement page in WebViewActivity, passing its address under the
                // "browser_url" extra.
                intent.putExtra("browser_url", "http://image.lending.example/html/h5/authorize.html");

                startActivity(intent);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the link
        // would not react to taps.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(style);

        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCallback.checkListener(isChecked);
            }
        });
        // Reports the starting checkbox state once, because the listener only fires on later
        // changes, so the host's button starts in step with the box.
        mCallback.checkListener(cb_agree.isChecked());

    }

    private void initViewData() {
        // The name comes only from a ConsumptionLoanActivity host; under any other activity mName
        // stays null and both name views show empty text.
        if (getActivity() instanceof ConsumptionLoanActivity) {
            ConsumptionLoanActivity loanActivity = (ConsumptionLoanActivity) getActivity();
            ConsumptionDataBean dataBean = loanActivity.getConsumptionData();
            mName = dataBean.name;
        }
        mTvName1.setText(mName);
        mTvName2.setText(mName);
    }

    @OnClick({R.id.step2_choose_bank1, R.id.step2_choose_bank2})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.step2_choose_bank1:
                Intent intent = new Intent(getActivity(), ChooseBankActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_BANK1);
                break;

            // Row 2 opens the same picker with the TYPE_DK type extra, while row 1 sends no type.
            case R.id.step2_choose_bank2:
                Intent intent2 = new Intent(getActivity(), ChooseBankActivity.class);
                intent2.putExtra("type", ChooseBankActivity.TYPE_DK);
                startActivityForResult(intent2, REQUEST_CHOOSE_BANK2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result updates a row; a cancelled pick leaves the previous bank name
        // and id in place, and bank_id falls back to 0 when the extra is absent.
        if (requestCode == REQUEST_CHOOSE_BANK1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                mTvBankName1.setText(data.getStringExtra("bank_name"));
                mBank1ID = data.getIntExtra("bank_id", 0);
            }
        } else if (requestCode == REQUEST_CHOOSE_BANK2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                mTvBankName2.setText(data.getStringExtra("bank_name"));
                mBank2ID = data.getIntExtra("bank_id", 0);
            }
        }
    }

    /**
     * Copies the first bank's name and card number, trimmed, into dataBean, and returns true only
     * when both are non-empty; otherwise it shows a prompt for the first missing value and returns
     * false. Fields are written before the checks, so a false result can still leave dataBean
     * changed. Null views leave the bean's existing values in place, and a null bean returns false
     * at once.
     */
    public boolean utilData(ConsumptionDataBean dataBean) {
        if (dataBean == null) {
            return false;
        }
        if (mTvBankName1 != null) {
            dataBean.putBank = mTvBankName1.getText().toString().trim();
        }

        if (mEtBank1Num != null) {
            dataBean.putBankNo = mEtBank1Num.getText().toString().trim();
        }
        if (TextUtils.isEmpty(dataBean.putBank)) {
            ToastUtils.show(getContext(), "请选择您的银行");
            return false;
        }
        if (TextUtils.isEmpty(dataBean.putBankNo)) {
            ToastUtils.show(getContext(), "请正确填写您的银行账号");
            return false;
        }
        return true;
    }


    /**
     * Replaces the listener used by the consent checkbox; initProtocol reads it when the view is
     * created.
     */
    public void setProtocolCallBack(ProtocolCallBack mCallback) {
        this.mCallback = mCallback;
    }

    public ProtocolCallBack getProtocolCallBack() {
        return mCallback;
    }

    /**
     * Told the state of the consent box, so the host turns its next button on or off.
     */
    public interface ProtocolCallBack {
        void checkListener(boolean isCheck);
    }
}
