/*
 * Binds a GoodsSearchActivity by creating a GoodsSearchActivity_ViewBinding, which finds its views
 * at once and serves as the Unbinder.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsSearchActivity_ViewBinder implements ViewBinder<GoodsSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodsSearchActivity target, Object source) {
    return new GoodsSearchActivity_ViewBinding<>(target, finder, source);
  }
}
