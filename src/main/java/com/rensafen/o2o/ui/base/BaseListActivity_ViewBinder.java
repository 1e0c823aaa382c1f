/*
 * Lets ButterKnife bind a BaseListActivity: bind casts the target and returns a new
 * BaseListActivity_ViewBinding, which serves as the Unbinder.
 */
package com.rensafen.o2o.ui.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseListActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target that is not a BaseListActivity fails here with ClassCastException.
    return createUnbinder(finder, (BaseListActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaseListActivity target, Object source) {
    return new BaseListActivity_ViewBinding<>(target, finder, source);
  }
}
