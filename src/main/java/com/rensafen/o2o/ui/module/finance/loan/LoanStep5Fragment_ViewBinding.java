/*
 * Assigns a LoanStep5Fragment's two spinners and its amount field from the Finder's source,
 * failing if any required view is missing or has the wrong type. unbind nulls these fields again
 * and drops the target.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class LoanStep5Fragment_ViewBinding<T extends LoanStep5Fragment> implements Unbinder {
	protected T target;

	public LoanStep5Fragment_ViewBinding( T target, Finder finder, Object source) {
		this.target = target;

		target.mSpinner = finder.findRequiredViewAsType( source, R.id.step5_spinner1, "field 'mSpinner'", Spinner.class);
		target.mSpinnerCycle = finder.findRequiredViewAsType( source, R.id.step5_spinner2, "field 'mSpinnerCycle'", Spinner.class);
		target.mEtLoan = finder.findRequiredViewAsType( source, R.id.loan_money, "field 'mEtLoan'", EditText.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target was nulled by the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mSpinner = null;
		target.mSpinnerCycle = null;
		target.mEtLoan = null;

		this.target = null;
	}
}
