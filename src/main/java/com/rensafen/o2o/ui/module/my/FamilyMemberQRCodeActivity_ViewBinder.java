/*
 * Creates the FamilyMemberQRCodeActivity_ViewBinding for a target; the returned Unbinder is what
 * later clears the bound fields.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyMemberQRCodeActivity_ViewBinder implements ViewBinder<FamilyMemberQRCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, FamilyMemberQRCodeActivity target, Object source) {
    return new FamilyMemberQRCodeActivity_ViewBinding<>(target, finder, source);
  }
}
