/*
 * Factory that ButterKnife calls for OilCardRechargeActivity. It returns a new binding that fills
 * the eight view fields, wires the submit button, and clears both again in unbind.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardRechargeActivity_ViewBinder implements ViewBinder<OilCardRechargeActivity> {
  @Override
  public Unbinder bind(Finder finder, OilCardRechargeActivity target, Object source) {
    return new OilCardRechargeActivity_ViewBinding<>(target, finder, source);
  }
}
