/*
 * Butter Knife binder for LoanStep8Fragment: bind returns a LoanStep8Fragment_ViewBinding built
 * from the target, finder and source.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoanStep8Fragment_ViewBinder implements ViewBinder<LoanStep8Fragment> {
  @Override public Unbinder bind(Finder finder, LoanStep8Fragment target, Object source) {
    return new LoanStep8Fragment_ViewBinding<>(target, finder, source);
  }
}
