/*
 * Binds a GoodsList2Activity by creating a GoodsList2Activity_ViewBinding, which finds its views
 * at once and serves as the Unbinder.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsList2Activity_ViewBinder implements ViewBinder<GoodsList2Activity> {
  @Override
  public Unbinder bind(Finder finder, GoodsList2Activity target, Object source) {
    return new GoodsList2Activity_ViewBinding<>(target, finder, source);
  }
}
