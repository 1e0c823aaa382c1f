/*
 * Butter Knife entry point for ConsumptionLoanActivity: bind passes target, finder and source to
 * ConsumptionLoanActivity_ViewBinding and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionLoanActivity_ViewBinder implements ViewBinder<ConsumptionLoanActivity> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionLoanActivity target, Object source) {
    return new ConsumptionLoanActivity_ViewBinding<>(target, finder, source);
  }
}
