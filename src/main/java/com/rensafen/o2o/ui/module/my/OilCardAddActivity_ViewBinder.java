/*
 * Produces the binding for OilCardAddActivity: bind creates an OilCardAddActivity_ViewBinding that
 * wires the views and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardAddActivity_ViewBinder implements ViewBinder<OilCardAddActivity> {
  @Override public Unbinder bind(Finder finder, OilCardAddActivity target, Object source) {
    return new OilCardAddActivity_ViewBinding<>(target, finder, source);
  }
}
