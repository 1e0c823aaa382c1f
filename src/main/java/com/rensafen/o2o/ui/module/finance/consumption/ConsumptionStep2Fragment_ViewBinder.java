/*
 * Creates the ConsumptionStep2Fragment_ViewBinding that attaches the fragment's views and click
 * handler; the returned Unbinder releases them.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumptionStep2Fragment_ViewBinder implements ViewBinder<ConsumptionStep2Fragment> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionStep2Fragment target,
      Object source) {
    return new ConsumptionStep2Fragment_ViewBinding<>(target, finder, source);
  }
}
