/*
 * Butter Knife entry point for MyHousesReportActivity: bind returns a
 * MyHousesReportActivity_ViewBinding, which also runs the base list activity binding.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesReportActivity_ViewBinder implements ViewBinder<MyHousesReportActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesReportActivity target, Object source) {
    return new MyHousesReportActivity_ViewBinding<>(target, finder, source);
  }
}
