/*
 * Lets ButterKnife bind a BaseListFragment: bind casts the target and returns a new
 * BaseListFragment_ViewBinding, which serves as the Unbinder.
 */
package com.rensafen.o2o.ui.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseListFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target that is not a BaseListFragment fails here with ClassCastException.
    return createUnbinder(finder, (BaseListFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaseListFragment target, Object source) {
    return new BaseListFragment_ViewBinding<>(target, finder, source);
  }
}
