/*
 * Creates the PayRechargeActivity view binding for a given target and view source, through Butter
 * Knife's ViewBinder interface.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayRechargeActivity_ViewBinder implements ViewBinder<PayRechargeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PayRechargeActivity target, Object source) {
    return new PayRechargeActivity_ViewBinding<>(target, finder, source);
  }
}
