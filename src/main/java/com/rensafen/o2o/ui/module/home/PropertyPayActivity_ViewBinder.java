/*
 * Hands PropertyPayActivity to a new PropertyPayActivity_ViewBinding, which does all lookups and
 * listener wiring and is returned as the Unbinder.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyPayActivity_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.home.PropertyPayActivity> {
  @Override
  public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.home.PropertyPayActivity target,
      Object source) {
    return new PropertyPayActivity_ViewBinding<>(target, finder, source);
  }
}
