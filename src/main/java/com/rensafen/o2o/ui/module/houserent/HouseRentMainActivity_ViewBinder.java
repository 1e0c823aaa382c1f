/*
 * Creates a HouseRentMainActivity_ViewBinding for the given activity, passing the finder and
 * source through, and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.houserent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseRentMainActivity_ViewBinder implements ViewBinder<HouseRentMainActivity> {
  @Override
  public Unbinder bind(Finder finder, HouseRentMainActivity target, Object source) {
    return new HouseRentMainActivity_ViewBinding<>(target, finder, source);
  }
}
