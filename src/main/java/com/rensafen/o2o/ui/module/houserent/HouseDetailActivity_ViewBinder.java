/*
 * Returns a new HouseDetailActivity_ViewBinding for the target, which does all view lookup and
 * click wiring; the Unbinder it returns undoes both.
 */
package com.rensafen.o2o.ui.module.houserent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseDetailActivity_ViewBinder implements ViewBinder<HouseDetailActivity> {
  @Override public Unbinder bind(Finder finder, HouseDetailActivity target, Object source) {
    return new HouseDetailActivity_ViewBinding<>(target, finder, source);
  }
}
