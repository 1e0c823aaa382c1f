/*
 * Makes the binder for ConsumptionStep1Fragment by returning a new
 * ConsumptionStep1Fragment_ViewBinding built from the target, finder and source.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionStep1Fragment_ViewBinder implements ViewBinder<ConsumptionStep1Fragment> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionStep1Fragment target, Object source) {
    return new ConsumptionStep1Fragment_ViewBinding<>(target, finder, source);
  }
}
