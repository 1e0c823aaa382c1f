/*
 * Butter Knife entry point that creates a GoodsImageDetailsFragment_ViewBinding for a fragment and
 * its view source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsImageDetailsFragment_ViewBinder implements ViewBinder<GoodsImageDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsImageDetailsFragment target, Object source) {
    return new GoodsImageDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
