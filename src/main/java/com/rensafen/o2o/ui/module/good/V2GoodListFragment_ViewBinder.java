/*
 * Creates the view binding for a V2GoodListFragment from the given finder and source, returning it
 * as the Unbinder that later clears it.
 */
package com.rensafen.o2o.ui.module.good;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V2GoodListFragment_ViewBinder implements ViewBinder<V2GoodListFragment> {
  @Override
  public Unbinder bind(Finder finder, V2GoodListFragment target, Object source) {
    return new V2GoodListFragment_ViewBinding<>(target, finder, source);
  }
}
