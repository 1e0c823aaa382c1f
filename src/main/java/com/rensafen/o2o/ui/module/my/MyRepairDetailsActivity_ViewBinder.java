/*
 * Creates MyRepairDetailsActivity_ViewBinding for the target from finder and source, and returns
 * it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRepairDetailsActivity_ViewBinder implements ViewBinder<MyRepairDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, MyRepairDetailsActivity target, Object source) {
    return new MyRepairDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
