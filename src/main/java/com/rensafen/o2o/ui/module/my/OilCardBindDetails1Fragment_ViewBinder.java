/*
 * Produces the binding for OilCardBindDetails1Fragment: bind creates an
 * OilCardBindDetails1Fragment_ViewBinding and returns it as the Unbinder that later clears the
 * fields.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardBindDetails1Fragment_ViewBinder implements ViewBinder<OilCardBindDetails1Fragment> {
  @Override public Unbinder bind(Finder finder, OilCardBindDetails1Fragment target, Object source) {
    return new OilCardBindDetails1Fragment_ViewBinding<>(target, finder, source);
  }
}
