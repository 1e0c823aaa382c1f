/*
 * Returns a new HouseListActivity_ViewBinding for the target, which looks up its views and wires
 * its clicks; the Unbinder it returns undoes both.
 */
package com.rensafen.o2o.ui.module.houserent;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseListActivity_ViewBinder implements ViewBinder<HouseListActivity> {
  @Override public Unbinder bind(Finder finder, HouseListActivity target, Object source) {
    return new HouseListActivity_ViewBinding<>(target, finder, source);
  }
}
