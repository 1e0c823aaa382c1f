/*
 * Butter Knife entry point for LoanStep1Fragment, returning a new LoanStep1Fragment_ViewBinding
 * that both binds the views and serves as Unbinder.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep1Fragment_ViewBinder implements ViewBinder<LoanStep1Fragment> {
  @Override
  public Unbinder bind(Finder finder, LoanStep1Fragment target, Object source) {
    return new LoanStep1Fragment_ViewBinding<>(target, finder, source);
  }
}
