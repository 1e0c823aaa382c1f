/*
 * Butter Knife's generated entry point: bind hands the fragment, finder and source to
 * ConsumptionStep4Fragment_ViewBinding, whose constructor does every lookup and listener setup.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ConsumptionStep4Fragment_ViewBinder implements ViewBinder<ConsumptionStep4Fragment> {
  @Override
  public Unbinder bind(Finder finder, ConsumptionStep4Fragment target, Object source) {
    return new ConsumptionStep4Fragment_ViewBinding<>(target, finder, source);
  }
}
