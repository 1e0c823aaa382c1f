/*
 * Butter Knife entry point for MyHousesReportConfirmActivity: bind returns a new
 * MyHousesReportConfirmActivity_ViewBinding for the target and source, which the caller keeps as
 * its Unbinder.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesReportConfirmActivity_ViewBinder implements ViewBinder<MyHousesReportConfirmActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesReportConfirmActivity target, Object source) {
    return new MyHousesReportConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
