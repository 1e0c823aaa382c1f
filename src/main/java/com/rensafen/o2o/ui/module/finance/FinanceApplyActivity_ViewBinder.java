/*
 * Factory that builds a FinanceApplyActivity_ViewBinding for the target and source and returns it
 * as the Unbinder.
 */
package com.rensafen.o2o.ui.module.finance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinanceApplyActivity_ViewBinder implements ViewBinder<FinanceApplyActivity> {
  @Override public Unbinder bind(Finder finder, FinanceApplyActivity target, Object source) {
    return new FinanceApplyActivity_ViewBinding<>(target, finder, source);
  }
}
