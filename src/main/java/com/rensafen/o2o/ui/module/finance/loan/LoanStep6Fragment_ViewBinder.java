/*
 * Creates a LoanStep6Fragment_ViewBinding for the fragment and view source, and returns it as the
 * Unbinder that later undoes the bindings.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep6Fragment_ViewBinder implements ViewBinder<LoanStep6Fragment> {
  @Override
  public Unbinder bind(Finder finder, LoanStep6Fragment target, Object source) {
    return new LoanStep6Fragment_ViewBinding<>(target, finder, source);
  }
}
