/*
 * Second loan-application step that collects bank-card details: a receiving card (holder name,
 * holder ID, bank, account, phone) and a withholding card (bank, account, phone), plus a
 * payment-type spinner. initViewData fills the views from the LoanActivity's LoanBean. It wires
 * the spinner so that its choice toggles the holder-ID row and whether the name can be edited.
 * After 300 ms it restores the saved spinner position and sets isCanGoNext. Bank names come back
 * from ChooseBankActivity through onActivityResult, and utilData writes every field back into a
 * LoanBean, then validates it and returns false with a toast at the first failure.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseApplication;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.consumption.ChooseBankActivity;

/**
 * 银行卡信息
 */
public class LoanStep2Fragment extends BaseFragment {
    /**
     * 持卡人姓名
     */
    @BindView(R.id.step2_name1)
    protected EditText mTvName1;
    /**
     * Applicant name read from the bean; spinner position 0 forces the receiving-card holder name
     * to this value, and it also fills the withholding-card holder name.
     */
    private String mName;

    /**
     * 收款银行持卡人证件号码
     */
    @BindView(R.id.step2_bank_id_sk)
    protected EditText mEtDfHolderId;
    /**
     * 收款银行
     */
    @BindView(R.id.step2_bank1_name)
    protected TextView mTvBankName1;
    /**
     * Request code that onActivityResult matches to tell a receiving-bank pick apart from a
     * withholding-bank pick (REQUEST_CHOOSE_BANK2).
     */
    private final int REQUEST_CHOOSE_BANK1 = 10001;
    /**
     * Bank id from the last receiving-bank pick, 0 when the result carries no bank_id; it is set
     * only in onActivityResult.
     */
    private int mBank1ID;
    /**
     * 收款银行账号
     */
    @BindView(R.id.step2_bank_card_num1)
    protected EditText mEtBank1Num;
    /**
     * 收款银行开户手机号码
     */
    @BindView(R.id.step2_bank_card_phone_sk)
    protected EditText mEtDFPhone;
    /**
     * 代扣银行持卡人姓名
     */
    @BindView(R.id.step2_name2)
    protected TextView mTvName2;
    /**
     * 代扣银行
     */
    @BindView(R.id.step2_bank2_name)
    protected TextView mTvBankName2;
    private final int REQUEST_CHOOSE_BANK2 = 10002;
    /**
     * 代扣银行账号
     */
    @BindView(R.id.step2_bank_card_num2)
    protected EditText mEtBank2Num;
    /**
     * 代扣银行卡开户手机号码
     */
    @BindView(R.id.step2_bank_card_phone_dk)
    protected EditText mEtDKPhone;
    @BindView(R.id.choose_type)
    protected Spinner mSpinnerType;
    @BindView(R.id.bank_info_container)
    protected LinearLayout mReceiveContainer;
    @BindView(R.id.step2_bank_id)
    protected LinearLayout mSKBankHolderId;
    /**
     * Spinner entries. utilData stores the selected index, not the text, in dkffType, and
     * initViewData restores that index, so reordering this array changes what saved values mean;
     * index 1 is the mode that needs a separate holder name and ID.
     */
    private final String[] mArrType = {"直接支付", "受托支付"};

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_consumption_step2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * False from the start of initViewData until the delayed restore runs, so callers can tell
     * whether the saved spinner position has been applied yet.
     */
    private boolean isCanGoNext = false;
    private void initViewData() {
        LoanBean bean = null;
        // Only a LoanActivity host supplies the shared LoanBean, and mName is read from it before
        // the views are filled.
        if (getActivity() instanceof LoanActivity) {
            bean = ((LoanActivity) getActivity()).getLoanData();
            mName = bean.loanUserName;
        }

        if (bean != null) {
            mTvName1.setText(mName);
            mTvBankName1.setText(bean.loanBankType);
            mEtBank1Num.setText(bean.loanBankNumber);
            mEtDfHolderId.setText(bean.cardholderId);
            mTvName2.setText(mName);
            mTvBankName2.setText(bean.loanBankType2);
            mEtBank2Num.setText(bean.loanBankNumber2);
            // Each phone field falls back to the applicant's mobile when the bean holds no saved
            // phone for that card, so a first visit is prefilled and a saved edit takes
            // precedence.
            if (TextUtils.isEmpty(bean.dkPhone))
                mEtDKPhone.setText(bean.loanUserMobile);
            else
                mEtDKPhone.setText(bean.dkPhone);
            if (TextUtils.isEmpty(bean.dfPhone))
                mEtDFPhone.setText(bean.loanUserMobile);
            else
                mEtDFPhone.setText(bean.dfPhone);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.zhb_inflate_spinner_item, mArrType);
        adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mSpinnerType.setAdapter(adapter);

        // These values are captured once here, so the listener below decides what to clear or
        // restore from what was stored when the view was built, not from later edits.
        final String cardholderName = bean.cardholderName;
        final String dfPhone = bean.dfPhone;
        final String loanUserMobile = bean.loanUserMobile;
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the holder ID row, locks the name to the applicant's name and
                // removes its border; an empty saved receiving phone is refilled with the
                // applicant's mobile.
                if (position == 0) {
                    mSKBankHolderId.setVisibility(View.GONE);
                    mTvName1.setEnabled(false);
                    mTvName1.setText(mName);
                    mTvName1.setBackground(null);

                    if (TextUtils.isEmpty(cardholderName))
                        mTvName1.setText(mName);
                    if (TextUtils.isEmpty(dfPhone))
                        mEtDFPhone.setText(loanUserMobile);

                } else if (position == 1) {
                    // Position 1 shows the holder ID row and makes the name editable with a
                    // bordered background.
                    mSKBankHolderId.setVisibility(View.VISIBLE);
                    mTvName1.setEnabled(true);
                    mTvName1.setBackgroundResource(R.drawable.shape_border_gray_light);
                    // setSelection is called before any clearing below.
                    mTvName1.setSelection(mTvName1.length());

                    // Only clears values the user never saved; a stored holder name, which
                    // position 0 replaced with the applicant's, is put back.
                    if (TextUtils.isEmpty(cardholderName))
                        mTvName1.setText("");
                    else
                        mTvName1.setText(cardholderName);
                    if (TextUtils.isEmpty(dfPhone))
                        mEtDFPhone.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When parsing dkffType, an empty or non-numeric value leaves temp at 0, so the spinner
        // falls back to the first mode; for example "1" gives 1, while "x" throws, the exception
        // is swallowed, and the result is 0.
        isCanGoNext = false;
        int temp = 0;
        try {
            if (!TextUtils.isEmpty(bean.dkffType))
                temp = Integer.valueOf(bean.dkffType);
        } catch (Exception e) {
        }
        final int posTemp = temp;

        // Runs 300 ms later on the main handler; the view fields are null-checked because
        // unbinding may have cleared them by then. The visibility is set here directly, so the
        // holder ID row matches posTemp whether or not the spinner listener fires.
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanGoNext = true;
                // The upper-bound check stops a stored index beyond the two entries from reaching
                // setSelection.
                if (mSpinnerType != null && posTemp < mArrType.length) {
                    mSpinnerType.setSelection(posTemp);
                }

                if (posTemp == 1 && mSKBankHolderId != null)
                    mSKBankHolderId.setVisibility(View.VISIBLE);
                else if (mSKBankHolderId != null)
                    mSKBankHolderId.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Both choose-bank buttons open ChooseBankActivity for a result, and the request code tells
     * onActivityResult which bank label to update.
     */
    @OnClick({R.id.step2_choose_bank1, R.id.step2_choose_bank2})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.step2_choose_bank1:
                startActivityForResult(new Intent(getActivity(), ChooseBankActivity.class),
                        REQUEST_CHOOSE_BANK1);
                break;

            case R.id.step2_choose_bank2:
                Intent intent = new Intent(getActivity(), ChooseBankActivity.class);
                // Extra type TYPE_DK is passed only for the withholding-bank picker.
                intent.putExtra("type", ChooseBankActivity.TYPE_DK);
                startActivityForResult(intent, REQUEST_CHOOSE_BANK2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so backing out of the picker leaves the current bank
        // name unchanged; only the receiving pick records bank_id.
        if (requestCode == REQUEST_CHOOSE_BANK1 && resultCode == Activity.RESULT_OK) {
            mTvBankName1.setText(data.getStringExtra("bank_name"));
            mBank1ID = data.getIntExtra("bank_id", 0);
        }
        if (requestCode == REQUEST_CHOOSE_BANK2 && resultCode == Activity.RESULT_OK) {
            mTvBankName2.setText(data.getStringExtra("bank_name"));
        }
    }

    /**
     * Copies every view value into bean before validating, so the bean keeps the user's input even
     * when this returns false. The checks run in a fixed order and stop at the first failure,
     * showing one toast. dkffType is stored as the spinner index as a string, e.g. "1", which
     * initViewData parses back.
     */
    public boolean utilData(LoanBean bean) {
        if (bean == null) return false;
        bean.dkffType = "" + mSpinnerType.getSelectedItemPosition();
        // Views are null-checked before reading because unbinding sets these references to null.
        if (mTvName1 != null)
            bean.cardholderName = mTvName1.getText().toString().trim();

        if (mEtDfHolderId != null)
            bean.cardholderId = mEtDfHolderId.getText().toString().trim();

        if (mTvBankName1 != null)
            bean.loanBankType = mTvBankName1.getText().toString().trim();

        if (mEtBank1Num != null)
            bean.loanBankNumber = mEtBank1Num.getText().toString().trim();
        if (mEtDFPhone != null)
            bean.dfPhone = mEtDFPhone.getText().toString().trim();
        if (mTvBankName2 != null)
            bean.loanBankType2 = mTvBankName2.getText().toString().trim();

        if (mEtBank2Num != null)
            bean.loanBankNumber2 = mEtBank2Num.getText().toString().trim();
        if (mEtDKPhone != null)
            bean.dkPhone = mEtDKPhone.getText().toString().trim();

        // In mode 1 a holder name is required, and the ID must match one of two patterns. The
        // first is 15 digits: six starting 1-9, a two-digit year, month, day, then three digits.
        // The second is 18 characters: six digits, a four-digit year from 1800 to 3999, month,
        // day, three digits, then a digit or X/x.
        if (mSpinnerType.getSelectedItemPosition() == 1) {
            if (TextUtils.isEmpty(bean.cardholderName)) {
                ToastUtils.show(getContext(), "请填写您的收款银行持卡人姓名");
                return false;
            } else if (!RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
                    bean.cardholderId)
                    && !RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
                    bean.cardholderId)) {
                ToastUtils.show(getContext(), "请输入持卡人正确证件号");
                return false;
            }
        } else {
            // In mode 0 the holder ID is replaced by the applicant's own ID from loanUserId, and
            // anything typed into the ID field is discarded.
            bean.cardholderId = bean.loanUserId;
        }

        if (TextUtils.isEmpty(bean.loanBankType)) {
            ToastUtils.show(getContext(), "请选择您的收款银行");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanBankNumber)) {
            ToastUtils.show(getContext(), "请正确填写您的收款银行账号");
            return false;
        }
        // The receiving phone must match an 11-character pattern that starts with 1, the same
        // pattern used for the withholding phone below; an empty value fails it.
        if (!RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", bean.dfPhone)) {
            ToastUtils.show(getContext(), "请正确填写您的收款银行绑定的号码");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanBankType2)) {
            ToastUtils.show(getContext(), "请选择您的代扣银行");
            return false;
        }
        if (TextUtils.isEmpty(bean.loanBankNumber2)) {
            ToastUtils.show(getContext(), "请正确填写您的代扣银行账号");
            return false;
        }
        if (!RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", bean.dkPhone)) {
            ToastUtils.show(getContext(), "请正确填写您的代扣银行绑定的号码");
            return false;
        }
        return true;
    }

    /**
     * Becomes true only after initViewData's delayed runnable has run, about 300 ms after the view
     * is created.
     */
    public boolean isCanGoNext() {
        return isCanGoNext;
    }
}
