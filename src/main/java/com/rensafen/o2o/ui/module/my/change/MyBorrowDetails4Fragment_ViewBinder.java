/*
 * Builds the view binding for MyBorrowDetails4Fragment; that binding owns the view references and
 * click listeners until it is unbound.
 */
package com.rensafen.o2o.ui.module.my.change;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBorrowDetails4Fragment_ViewBinder implements ViewBinder<MyBorrowDetails4Fragment> {
  @Override
  public Unbinder bind(Finder finder, MyBorrowDetails4Fragment target, Object source) {
    return new MyBorrowDetails4Fragment_ViewBinding<>(target, finder, source);
  }
}
