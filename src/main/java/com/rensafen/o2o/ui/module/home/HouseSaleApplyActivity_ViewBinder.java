/*
 * Entry point ViewBinder callers use to bind a HouseSaleApplyActivity; the returned binding's
 * unbind later releases the views.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseSaleApplyActivity_ViewBinder implements ViewBinder<HouseSaleApplyActivity> {
  @Override
  public Unbinder bind(Finder finder, HouseSaleApplyActivity target, Object source) {
    return new HouseSaleApplyActivity_ViewBinding<>(target, finder, source);
  }
}
