/*
 * Builds the view binding for MyBorrowDetails5Fragment; that binding owns the list reference and
 * both click listeners until it is unbound.
 */
package com.rensafen.o2o.ui.module.my.change;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBorrowDetails5Fragment_ViewBinder implements ViewBinder<MyBorrowDetails5Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyBorrowDetails5Fragment target, Object source) {
    return new MyBorrowDetails5Fragment_ViewBinding<>(target, finder, source);
  }
}
