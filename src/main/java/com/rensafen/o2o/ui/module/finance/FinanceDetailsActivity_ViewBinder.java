/*
 * Factory that builds a FinanceDetailsActivity_ViewBinding for the target and source and returns
 * it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.finance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinanceDetailsActivity_ViewBinder implements ViewBinder<FinanceDetailsActivity> {
  @Override public Unbinder bind(Finder finder, FinanceDetailsActivity target, Object source) {
    return new FinanceDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
