/*
 * Lets Butter Knife bind a LoanStep4Fragment by creating its LoanStep4Fragment_ViewBinding,
 * returned as the Unbinder that later releases the views.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep4Fragment_ViewBinder implements ViewBinder<LoanStep4Fragment> {
	@Override
	public Unbinder bind(Finder finder, LoanStep4Fragment target, Object source) {
		return new LoanStep4Fragment_ViewBinding<>(target, finder, source);
	}
}
