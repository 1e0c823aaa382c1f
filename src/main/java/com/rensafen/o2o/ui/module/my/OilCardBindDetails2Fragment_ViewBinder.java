/*
 * Produces the binding for OilCardBindDetails2Fragment: bind creates an
 * OilCardBindDetails2Fragment_ViewBinding and returns it as the Unbinder that later clears the
 * fields.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardBindDetails2Fragment_ViewBinder implements ViewBinder<OilCardBindDetails2Fragment> {
  @Override public Unbinder bind(Finder finder, OilCardBindDetails2Fragment target, Object source) {
    return new OilCardBindDetails2Fragment_ViewBinding<>(target, finder, source);
  }
}
