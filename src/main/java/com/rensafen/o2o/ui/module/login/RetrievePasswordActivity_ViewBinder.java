/*
 * Creates the RetrievePasswordActivity_ViewBinding for a target, binding its views and clicks; the
 * returned Unbinder releases them.
 */
package com.rensafen.o2o.ui.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RetrievePasswordActivity_ViewBinder implements ViewBinder<RetrievePasswordActivity> {
  @Override public Unbinder bind(Finder finder, RetrievePasswordActivity target, Object source) {
    return new RetrievePasswordActivity_ViewBinding<>(target, finder, source);
  }
}
