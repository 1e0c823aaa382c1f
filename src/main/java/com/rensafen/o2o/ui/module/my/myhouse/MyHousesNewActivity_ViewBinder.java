/*
 * Builds a MyHousesNewActivity_ViewBinding for the given activity, finder and source, and returns
 * it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesNewActivity_ViewBinder implements ViewBinder<MyHousesNewActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesNewActivity target, Object source) {
    return new MyHousesNewActivity_ViewBinding<>(target, finder, source);
  }
}
