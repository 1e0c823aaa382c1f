/*
 * Creates the ConsumptionStep3Fragment_ViewBinding that attaches this fragment's views; the
 * returned Unbinder releases them.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionStep3Fragment_ViewBinder implements ViewBinder<ConsumptionStep3Fragment> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionStep3Fragment target,
      Object source) {
    return new ConsumptionStep3Fragment_ViewBinding<>(target, finder, source);
  }
}
