/*
 * Lets the binding framework create a MyBorrowDetails3Fragment_ViewBinding for a fragment and a
 * view source. It returns that binding as the Unbinder that later clears the bindings.
 */
package com.rensafen.o2o.ui.module.my.change;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBorrowDetails3Fragment_ViewBinder
    implements ViewBinder<MyBorrowDetails3Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyBorrowDetails3Fragment target, Object source) {
    return new MyBorrowDetails3Fragment_ViewBinding<>(target, finder, source);
  }
}
