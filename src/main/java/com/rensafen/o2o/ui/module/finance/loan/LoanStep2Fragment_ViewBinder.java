/*
 * ButterKnife calls this factory to create a LoanStep2Fragment_ViewBinding for a fragment and view
 * source, and gets it back as its Unbinder.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 银行卡信息
 */
public final class LoanStep2Fragment_ViewBinder implements ViewBinder<LoanStep2Fragment> {
  @Override public Unbinder bind(Finder finder, LoanStep2Fragment target, Object source) {
    return new LoanStep2Fragment_ViewBinding<>(target, finder, source);
  }
}
