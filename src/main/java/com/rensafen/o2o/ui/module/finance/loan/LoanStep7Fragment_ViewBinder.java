/*
 * Creates a LoanStep7Fragment_ViewBinding for the fragment and view source, and returns it as the
 * Unbinder that later undoes the bindings.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep7Fragment_ViewBinder implements ViewBinder<LoanStep7Fragment> {
  @Override
  public Unbinder bind(Finder finder, LoanStep7Fragment target, Object source) {
    return new LoanStep7Fragment_ViewBinding<>(target, finder, source);
  }
}
