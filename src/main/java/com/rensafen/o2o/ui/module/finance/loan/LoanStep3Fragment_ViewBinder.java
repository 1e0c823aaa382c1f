/*
 * ButterKnife calls this factory to create a LoanStep3Fragment_ViewBinding for a fragment and view
 * source, returned as an Unbinder.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 公司 / 工作信息
 */
public final class LoanStep3Fragment_ViewBinder implements ViewBinder<LoanStep3Fragment> {
  @Override public Unbinder bind(Finder finder, LoanStep3Fragment target, Object source) {
    return new LoanStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
