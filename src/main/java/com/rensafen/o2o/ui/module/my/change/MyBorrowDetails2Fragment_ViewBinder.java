/*
 * Lets the binding framework create a MyBorrowDetails2Fragment_ViewBinding for a fragment and a
 * view source. It returns that binding as the Unbinder that later clears the bindings.
 */
package com.rensafen.o2o.ui.module.my.change;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBorrowDetails2Fragment_ViewBinder
    implements ViewBinder<MyBorrowDetails2Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyBorrowDetails2Fragment target, Object source) {
    return new MyBorrowDetails2Fragment_ViewBinding<>(target, finder, source);
  }
}
