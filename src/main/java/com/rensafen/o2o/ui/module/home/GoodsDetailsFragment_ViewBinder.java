/*
 * Binds `GoodsDetailsFragment` by creating a `GoodsDetailsFragment_ViewBinding` for the given
 * target and view source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailsFragment_ViewBinder implements ViewBinder<GoodsDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsDetailsFragment target, Object source) {
    return new GoodsDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
