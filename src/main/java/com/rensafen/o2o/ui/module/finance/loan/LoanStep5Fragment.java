/*
 * Collects the loan amount, a term of 1 to 36 months and a repayment cycle (month, quarter or half
 * year) from two spinners and an edit field. onViewCreated builds the spinners before restoring
 * values from the host LoanActivity's LoanBean. The spinner selections are restored 300 ms later
 * on the main handler, and isCanGoNext becomes true only then. A text watcher keeps the amount
 * between 1 and 5000000 with at most two decimals. utilData writes the form back into a LoanBean.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseApplication;
import com.rensafen.o2o.ui.base.BaseFragment;

public class LoanStep5Fragment extends BaseFragment {
	@BindView(R.id.step5_spinner1)
	protected Spinner mSpinner;
	@BindView(R.id.step5_spinner2)
	protected Spinner mSpinnerCycle;
	@BindView(R.id.loan_money)
	protected EditText mEtLoan;

	/**
	 * A position in this array is stored as posLoanTime, and that position + 1 equals the month
	 * count.
	 */
	private final String[] mArrData = {"1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "7个月", "8个月",
		"9个月", "10个月", "11个月", "12个月", "13个月", "14个月", "15个月", "16个月", "17个月", "18个月",
		"19个月", "20个月", "21个月", "22个月", "23个月", "24个月", "25个月", "26个月", "27个月", "28个月",
		"29个月", "30个月", "31个月", "32个月", "33个月", "34个月", "35个月", "36个月"};

	private final String[] mArrDataCycle = {"月", "季度", "半年"};

	private boolean isCanGoNext = false;

	@Override
	public View initLayoutView() {
		return LinearLayout.inflate( getContext(), R.layout.fragment_loan_step5, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated( view, savedInstanceState);
		initView();
		initViewData();
	}

	private void initViewData() {
		if ( getActivity() instanceof LoanActivity) {
			// Reset first so that isCanGoNext reports false until the delayed restore below has
			// run.
			isCanGoNext = false;
			final LoanBean bean = ( (LoanActivity) getActivity() ).getLoanData();
			mEtLoan.setText( bean.loanMoney );
			BaseApplication.getMainHandler().postDelayed( new Runnable() {
				@Override
				public void run() {
					isCanGoNext = true;

					// unbind can null these fields before the delayed task runs, hence the null
					// checks.
					if ( mSpinner != null) {
						mSpinner.setSelection( bean.posLoanTime );
					}

					if ( mSpinnerCycle != null) {
						mSpinnerCycle.setSelection( bean.posLoanCycle );
					}
				}
			}, 300 );
		}
	}

	private void initView() {
		ArrayAdapter<String> adapter = new ArrayAdapter( getActivity(), R.layout.zhb_inflate_spinner_item, mArrData );
		adapter.setDropDownViewResource( R.layout.zhb_inflate_spinner_item );
		mSpinner.setAdapter( adapter );

		ArrayAdapter<String> adapterCycle = new ArrayAdapter( getActivity(), R.layout.zhb_inflate_spinner_item, mArrDataCycle );
		adapterCycle.setDropDownViewResource( R.layout.zhb_inflate_spinner_item );
		mSpinnerCycle.setAdapter( adapterCycle );

		mEtLoan.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ( !TextUtils.isEmpty( s.toString() ) ) {
					double fVal;
					try {
						fVal = Double.valueOf( s.toString() );
					} catch ( Exception e) {
						e.printStackTrace();
						// Unparseable text such as "." falls back to 1 and so reaches the decimal
						// check below, where a leading '.' is replaced by "1".
						fVal = 1;
					}
					// Clearing and appending re-enters this watcher, which then sees an in-range
					// value and leaves it alone.
					if ( fVal < 1) {
						s.clear();
						s.append( "1" );
					} else if ( fVal > 5000000) {
						s.clear();
						s.append( "5000000" );
					} else {
						String str = s.toString();
						if ( str.contains( "." ) ) {
							int index = str.indexOf( "." );
							if ( index > 0 ) {
								// Example: "12.345" has its dot at index 2 and 3 decimals, so
								// delete(5, 6) gives "12.34". Each pass removes one digit, and the
								// re-triggered watcher repeats until two digits remain.
								int decimalNum = str.length() - 1 - index;
								if ( decimalNum > 2 ) {
									s.delete( index + 3, index + 4 );
								}
							} else if ( index == 0 ) {
								s.clear();
								s.append( "1" );
							}
						}
					}
				}
			}
		} );
	}

	/**
	 * Copies the amount, the term in months and the number of repayments into dataBean, and stores
	 * both spinner positions for the next restore. It returns false only for a null bean or an
	 * empty amount, and by then the other fields are already written.
	 */
	public boolean utilData(LoanBean dataBean) {
		if ( dataBean == null) {
			return false;
		}

		if ( mEtLoan != null) {
			dataBean.loanMoney = mEtLoan.getText().toString().trim();
		}

		// Strips the unit from the label, e.g. "12个月" becomes "12".
		dataBean.loanTime = mArrData[mSpinner.getSelectedItemPosition()].replace( "个月", "" );
		// Repayments = ceil(months / months per cycle); e.g. a 10-month term (position 9) paid
		// quarterly gives ceil(10 / 3) = 4.
		dataBean.loanReturnCycle = (int) Math.ceil( ( mSpinner.getSelectedItemPosition() + 1.0 ) / getCylceNum( mSpinnerCycle.getSelectedItemPosition() ) );

		dataBean.posLoanTime = mSpinner.getSelectedItemPosition();
		dataBean.posLoanCycle = mSpinnerCycle.getSelectedItemPosition();

		if ( TextUtils.isEmpty( dataBean.loanMoney ) ) {
			ToastUtils.showToast( getContext(), "请输入借款金额" );
			return false;
		}

		return true;
	}

	public boolean isCanGoNext() {
		return isCanGoNext;
	}

	/**
	 * Gives the number of months in each repayment cycle for the cycle spinner's position, and
	 * utilData divides the term by this value; positions outside 0 to 2 give 0.
	 */
	public int getCylceNum(int selectedItemPosition) {
		switch ( selectedItemPosition ) {
			case 0:
				return 1;
			case 1:
				return 3;
			case 2:
				return 6;
			default:
				return 0;
		}
	}
}
