/*
 * Hands PropertyPayBillDetailsActivity to a new PropertyPayBillDetailsActivity_ViewBinding, which
 * finds its views, wires the button, and is returned as the Unbinder.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyPayBillDetailsActivity_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.home.PropertyPayBillDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.home.PropertyPayBillDetailsActivity target,
      Object source) {
    return new PropertyPayBillDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
