/*
 * Butter Knife entry point for StartPageActivity: bind only creates its
 * StartPageActivity_ViewBinding and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartPageActivity_ViewBinder implements ViewBinder<StartPageActivity> {
  @Override
  public Unbinder bind(Finder finder, StartPageActivity target, Object source) {
    return new StartPageActivity_ViewBinding<>(target, finder, source);
  }
}
