/*
 * Creates a GoodsSearchResultActivity_ViewBinding for the target, giving ButterKnife one entry
 * point to bind its views and click handler.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsSearchResultActivity_ViewBinder implements ViewBinder<GoodsSearchResultActivity> {
  @Override public Unbinder bind(Finder finder, GoodsSearchResultActivity target, Object source) {
    return new GoodsSearchResultActivity_ViewBinding<>(target, finder, source);
  }
}
