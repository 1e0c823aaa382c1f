/*
 * Entry point that builds a new ApplyKeyActivity binding for each bind call and returns it as the
 * Unbinder.
 */
package com.rensafen.o2o.ui.module.door;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplyKeyActivity_ViewBinder implements ViewBinder<ApplyKeyActivity> {
  @Override
  public Unbinder bind(Finder finder, ApplyKeyActivity target, Object source) {
    return new ApplyKeyActivity_ViewBinding<>(target, finder, source);
  }
}
