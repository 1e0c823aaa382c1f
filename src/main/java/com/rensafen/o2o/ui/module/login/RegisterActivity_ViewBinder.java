/*
 * Creates the RegisterActivity_ViewBinding for a target, which binds its views and clicks; the
 * returned Unbinder releases them.
 */
package com.rensafen.o2o.ui.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
