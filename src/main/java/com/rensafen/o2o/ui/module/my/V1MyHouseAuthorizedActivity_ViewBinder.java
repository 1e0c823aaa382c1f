/*
 * Creates the binding object for the activity, passing the target, finder and source straight
 * through.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V1MyHouseAuthorizedActivity_ViewBinder implements ViewBinder<V1MyHouseAuthorizedActivity> {
  @Override
  public Unbinder bind(Finder finder, V1MyHouseAuthorizedActivity target, Object source) {
    return new V1MyHouseAuthorizedActivity_ViewBinding<>(target, finder, source);
  }
}
