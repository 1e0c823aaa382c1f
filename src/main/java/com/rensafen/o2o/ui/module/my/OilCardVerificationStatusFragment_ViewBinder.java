/*
 * Factory that ButterKnife calls for OilCardVerificationStatusFragment. It returns a new binding
 * that fills the five view fields and clears them again in unbind.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardVerificationStatusFragment_ViewBinder implements ViewBinder<OilCardVerificationStatusFragment> {
  @Override
  public Unbinder bind(Finder finder, OilCardVerificationStatusFragment target, Object source) {
    return new OilCardVerificationStatusFragment_ViewBinding<>(target, finder, source);
  }
}
