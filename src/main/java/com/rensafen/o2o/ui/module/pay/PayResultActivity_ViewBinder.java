/*
 * Builds a PayResultActivity_ViewBinding for the target; that binding is also the Unbinder that
 * later clears the views.
 */
package com.rensafen.o2o.ui.module.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayResultActivity_ViewBinder implements ViewBinder<PayResultActivity> {
  @Override public Unbinder bind(Finder finder, PayResultActivity target, Object source) {
    return new PayResultActivity_ViewBinding<>(target, finder, source);
  }
}
