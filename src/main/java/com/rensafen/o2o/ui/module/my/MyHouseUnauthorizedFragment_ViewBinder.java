/*
 * Creates the binding for MyHouseUnauthorizedFragment, which ButterKnife uses to attach the
 * fragment's click handler to its button.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseUnauthorizedFragment_ViewBinder implements ViewBinder<MyHouseUnauthorizedFragment> {
  @Override
  public Unbinder bind(Finder finder, MyHouseUnauthorizedFragment target, Object source) {
    return new MyHouseUnauthorizedFragment_ViewBinding<>(target, finder, source);
  }
}
