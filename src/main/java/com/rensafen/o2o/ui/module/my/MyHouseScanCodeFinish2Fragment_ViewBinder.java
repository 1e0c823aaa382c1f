/*
 * Creates the Unbinder that wires MyHouseScanCodeFinish2Fragment's home and back buttons to its
 * onClick.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseScanCodeFinish2Fragment_ViewBinder implements ViewBinder<MyHouseScanCodeFinish2Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyHouseScanCodeFinish2Fragment target, Object source) {
    return new MyHouseScanCodeFinish2Fragment_ViewBinding<>(target, finder, source);
  }
}
