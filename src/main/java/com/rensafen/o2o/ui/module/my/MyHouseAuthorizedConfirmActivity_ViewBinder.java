/*
 * Builds the view binding for MyHouseAuthorizedConfirmActivity by handing the finder, target and
 * source to its binding class.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("all")
public final class MyHouseAuthorizedConfirmActivity_ViewBinder implements ViewBinder<MyHouseAuthorizedConfirmActivity> {
  @Override public Unbinder bind(Finder finder, MyHouseAuthorizedConfirmActivity target, Object source) {
    return new MyHouseAuthorizedConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
