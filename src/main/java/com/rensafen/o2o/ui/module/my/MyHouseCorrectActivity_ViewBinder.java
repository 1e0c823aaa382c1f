/*
 * Builds the view binding for MyHouseCorrectActivity by handing the finder, target and source to
 * its binding class.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("all")
public final class MyHouseCorrectActivity_ViewBinder implements ViewBinder<MyHouseCorrectActivity> {
  @Override public Unbinder bind(Finder finder, MyHouseCorrectActivity target, Object source) {
    return new MyHouseCorrectActivity_ViewBinding<>(target, finder, source);
  }
}
