/*
 * Butter Knife entry point that creates a GoodsDetailsOneFragment_ViewBinding for a fragment and
 * its view source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailsOneFragment_ViewBinder implements ViewBinder<GoodsDetailsOneFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsDetailsOneFragment target, Object source) {
    return new GoodsDetailsOneFragment_ViewBinding<>(target, finder, source);
  }
}
