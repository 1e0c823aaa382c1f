/*
 * Creates a MyHousesSetDefaultActivity_ViewBinding for the activity and returns it as the Unbinder
 * used later to release its views and listener.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesSetDefaultActivity_ViewBinder implements ViewBinder<MyHousesSetDefaultActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesSetDefaultActivity target, Object source) {
    return new MyHousesSetDefaultActivity_ViewBinding<>(target, finder, source);
  }
}
