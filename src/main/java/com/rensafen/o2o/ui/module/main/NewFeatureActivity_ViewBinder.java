/*
 * Butter Knife entry point for NewFeatureActivity: bind only creates a
 * NewFeatureActivity_ViewBinding and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewFeatureActivity_ViewBinder implements ViewBinder<NewFeatureActivity> {
  @Override
  public Unbinder bind(Finder finder, NewFeatureActivity target, Object source) {
    return new NewFeatureActivity_ViewBinding<>(target, finder, source);
  }
}
