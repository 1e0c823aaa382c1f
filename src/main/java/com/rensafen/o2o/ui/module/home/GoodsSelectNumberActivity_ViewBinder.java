/*
 * Creates a GoodsSelectNumberActivity_ViewBinding for the target, giving ButterKnife one entry
 * point to bind its views and clicks.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsSelectNumberActivity_ViewBinder implements ViewBinder<GoodsSelectNumberActivity> {
  @Override public Unbinder bind(Finder finder, GoodsSelectNumberActivity target, Object source) {
    return new GoodsSelectNumberActivity_ViewBinding<>(target, finder, source);
  }
}
