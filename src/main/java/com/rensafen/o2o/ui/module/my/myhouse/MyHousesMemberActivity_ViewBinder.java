/*
 * Builds a MyHousesMemberActivity_ViewBinding for the given activity, finder and source, and
 * returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesMemberActivity_ViewBinder implements ViewBinder<MyHousesMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesMemberActivity target, Object source) {
    return new MyHousesMemberActivity_ViewBinding<>(target, finder, source);
  }
}
