/*
 * Creates the Unbinder that wires MyHouseMatchFailActivity's three action views to its onClick.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseMatchFailActivity_ViewBinder implements ViewBinder<MyHouseMatchFailActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHouseMatchFailActivity target, Object source) {
    return new MyHouseMatchFailActivity_ViewBinding<>(target, finder, source);
  }
}
