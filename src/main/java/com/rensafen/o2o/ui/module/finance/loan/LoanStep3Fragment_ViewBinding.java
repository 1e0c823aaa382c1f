/*
 * Wires the views of a LoanStep3Fragment to its fields through a Butter Knife Finder and later
 * clears them. The constructor looks up each required view by resource ID and casts it to the
 * field's type, failing if one is missing. unbind nulls the same fields and drops the target, so a
 * binding can be released only once.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class LoanStep3Fragment_ViewBinding<T extends LoanStep3Fragment> implements Unbinder {
	protected T target;

	public LoanStep3Fragment_ViewBinding( T target, Finder finder, Object source) {
		this.target = target;

		// Each lookup passes the field name in its description, so a missing or wrongly typed view
		// reports which field failed.
		target.mFundSpinner = finder.findRequiredViewAsType( source, R.id.step3_spinner1, "field 'mFundSpinner'", Spinner.class);
		target.mEtWorkUnit = finder.findRequiredViewAsType( source, R.id.loan_work_unit, "field 'mEtWorkUnit'", EditText.class);
		target.mEtWorkAddr = finder.findRequiredViewAsType( source, R.id.loan_work_addr, "field 'mEtWorkAddr'", EditText.class);
		target.mEtWorkTel = finder.findRequiredViewAsType( source, R.id.loan_work_tel, "field 'mEtWorkTel'", EditText.class);
		target.mEtWorkIncome = finder.findRequiredViewAsType( source, R.id.loan_work_income, "field 'mEtWorkIncome'", EditText.class);
		target.mEtSesame = finder.findRequiredViewAsType( source, R.id.loan_sesame_value, "field 'mEtSesame'", EditText.class);
		target.mEtFundPro = finder.findRequiredViewAsType( source, R.id.loan_fund_proportion, "field 'mEtFundPro'", EditText.class);
		target.mEtFundAmt = finder.findRequiredViewAsType( source, R.id.loan_fund_value, "field 'mEtFundAmt'", EditText.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target is null after the first call, so a second unbind throws instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mFundSpinner = null;
		target.mEtWorkUnit = null;
		target.mEtWorkAddr = null;
		target.mEtWorkTel = null;
		target.mEtWorkIncome = null;
		target.mEtSesame = null;
		target.mEtFundPro = null;
		target.mEtFundAmt = null;

		this.target = null;
	}
}
