/*
 * Builds a V2MineFragment_ViewBinding for the target and returns it as the Unbinder that later
 * releases its views and listeners.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V2MineFragment_ViewBinder implements ViewBinder<V2MineFragment> {
  @Override
  public Unbinder bind(Finder finder, V2MineFragment target, Object source) {
    return new V2MineFragment_ViewBinding<>(target, finder, source);
  }
}
