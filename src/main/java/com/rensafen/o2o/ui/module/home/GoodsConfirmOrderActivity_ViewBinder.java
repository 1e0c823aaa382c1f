/*
 * Gives ButterKnife a binding for GoodsConfirmOrderActivity by constructing
 * GoodsConfirmOrderActivity_ViewBinding for the given target and view source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsConfirmOrderActivity_ViewBinder implements ViewBinder<GoodsConfirmOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodsConfirmOrderActivity target, Object source) {
    return new GoodsConfirmOrderActivity_ViewBinding<>(target, finder, source);
  }
}
