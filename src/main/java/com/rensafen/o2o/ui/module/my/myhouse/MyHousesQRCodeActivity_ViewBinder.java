/*
 * Butter Knife entry point for MyHousesQRCodeActivity: bind returns a
 * MyHousesQRCodeActivity_ViewBinding that fills the activity's view fields.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesQRCodeActivity_ViewBinder implements ViewBinder<MyHousesQRCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, MyHousesQRCodeActivity target, Object source) {
    return new MyHousesQRCodeActivity_ViewBinding<>(target, finder, source);
  }
}
