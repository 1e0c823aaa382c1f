/*
 * Butter Knife binder that creates a MainActivity_ViewBinding for the given activity, which then
 * fills its views.
 */
package com.rensafen.o2o.ui.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
    @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
      return new MainActivity_ViewBinding<>(target, finder, source);
    }
  }
