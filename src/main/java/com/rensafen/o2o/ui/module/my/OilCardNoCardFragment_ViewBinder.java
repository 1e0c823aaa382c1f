/*
 * Factory that ButterKnife calls to bind an OilCardNoCardFragment. It returns a new binding whose
 * unbind later releases the logo view and the add-button listener.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardNoCardFragment_ViewBinder implements ViewBinder<OilCardNoCardFragment> {
  @Override
  public Unbinder bind(Finder finder, OilCardNoCardFragment target, Object source) {
    return new OilCardNoCardFragment_ViewBinding<>(target, finder, source);
  }
}
