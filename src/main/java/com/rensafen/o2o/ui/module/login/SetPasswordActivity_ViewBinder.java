/*
 * Creates the SetPasswordActivity_ViewBinding for a target and source and returns it as the
 * Unbinder that later releases the views.
 */
package com.rensafen.o2o.ui.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetPasswordActivity_ViewBinder implements ViewBinder<SetPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, SetPasswordActivity target, Object source) {
    return new SetPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
