/*
 * Butter Knife entry point that binds a LoanActivity by constructing LoanActivity_ViewBinding,
 * which serves as the returned Unbinder.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanActivity_ViewBinder implements ViewBinder<LoanActivity> {
  @Override
  public Unbinder bind(Finder finder, LoanActivity target, Object source) {
    return new LoanActivity_ViewBinding<>(target, finder, source);
  }
}
