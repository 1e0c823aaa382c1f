/*
 * Creates the view binding for MyPrestoreHistoryActivity from target, finder and source, and
 * returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyPrestoreHistoryActivity_ViewBinder implements ViewBinder<MyPrestoreHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, MyPrestoreHistoryActivity target, Object source) {
    return new MyPrestoreHistoryActivity_ViewBinding<>(target, finder, source);
  }
}
