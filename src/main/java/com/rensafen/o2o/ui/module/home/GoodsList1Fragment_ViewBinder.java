/*
 * Binds a GoodsList1Fragment by creating a GoodsList1Fragment_ViewBinding, which finds the views
 * at once and is returned as the Unbinder.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsList1Fragment_ViewBinder implements ViewBinder<GoodsList1Fragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsList1Fragment target, Object source) {
    return new GoodsList1Fragment_ViewBinding<>(target, finder, source);
  }
}
