/*
 * Creates a MyHousesSearchActivity_ViewBinding for the activity and returns it as the Unbinder
 * used later to release its views and listener.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesSearchActivity_ViewBinder implements ViewBinder<MyHousesSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesSearchActivity target, Object source) {
    return new MyHousesSearchActivity_ViewBinding<>(target, finder, source);
  }
}
