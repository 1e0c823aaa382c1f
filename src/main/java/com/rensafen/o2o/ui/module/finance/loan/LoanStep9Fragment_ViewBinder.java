/*
 * Butter Knife binder for LoanStep9Fragment: bind returns a LoanStep9Fragment_ViewBinding built
 * from the target, finder and source.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep9Fragment_ViewBinder implements ViewBinder<LoanStep9Fragment> {
  @Override public Unbinder bind(Finder finder, LoanStep9Fragment target, Object source) {
    return new LoanStep9Fragment_ViewBinding<>(target, finder, source);
  }
}
