/*
 * Makes the binder for ConsumptionStep1FragmentFix by returning a new
 * ConsumptionStep1FragmentFix_ViewBinding built from the target, finder and source.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionStep1FragmentFix_ViewBinder implements ViewBinder<ConsumptionStep1FragmentFix> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionStep1FragmentFix target, Object source) {
    return new ConsumptionStep1FragmentFix_ViewBinding<>(target, finder, source);
  }
}
