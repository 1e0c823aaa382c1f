/*
 * Creates MainMyFragment_ViewBinding for the fragment, returned as the Unbinder that later clears
 * its bindings.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainMyFragment_ViewBinder implements ViewBinder<MainMyFragment> {
  @Override
  public Unbinder bind(Finder finder, MainMyFragment target, Object source) {
    return new MainMyFragment_ViewBinding<>(target, finder, source);
  }
}
