/*
 * Factory that ButterKnife calls for PayDialogActivity. It returns a new
 * PayDialogActivity_ViewBinding built from the same target, finder and source.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayDialogActivity_ViewBinder implements ViewBinder<PayDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, PayDialogActivity target, Object source) {
    return new PayDialogActivity_ViewBinding<>(target, finder, source);
  }
}
