/*
 * Creates the Unbinder that attaches MyHouseListActivity's next button and its click handler to
 * the activity.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseListActivity_ViewBinder implements ViewBinder<MyHouseListActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHouseListActivity target, Object source) {
    return new MyHouseListActivity_ViewBinding<>(target, finder, source);
  }
}
