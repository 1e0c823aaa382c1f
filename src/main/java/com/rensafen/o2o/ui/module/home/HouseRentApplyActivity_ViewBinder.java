/*
 * Connects HouseRentApplyActivity to ButterKnife by returning a new
 * HouseRentApplyActivity_ViewBinding for the given target and source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseRentApplyActivity_ViewBinder implements ViewBinder<HouseRentApplyActivity> {
  @Override
  public Unbinder bind(Finder finder, HouseRentApplyActivity target, Object source) {
    return new HouseRentApplyActivity_ViewBinding<>(target, finder, source);
  }
}
