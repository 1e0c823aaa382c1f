/*
 * Creates a HouseRentActivity_ViewBinding for the target, giving ButterKnife one entry point to
 * bind its clicks.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseRentActivity_ViewBinder implements ViewBinder<HouseRentActivity> {
  @Override public Unbinder bind(Finder finder, HouseRentActivity target, Object source) {
    return new HouseRentActivity_ViewBinding<>(target, finder, source);
  }
}
