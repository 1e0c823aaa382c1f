/*
 * Creates the Unbinder that wires MyHouseScanCodeFinish1Fragment's text views and home button.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseScanCodeFinish1Fragment_ViewBinder implements ViewBinder<MyHouseScanCodeFinish1Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyHouseScanCodeFinish1Fragment target, Object source) {
    return new MyHouseScanCodeFinish1Fragment_ViewBinding<>(target, finder, source);
  }
}
