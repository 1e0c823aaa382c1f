/*
 * Butter Knife entry point for MallH5Activity: bind passes the activity, finder and view source to
 * a new MallH5Activity_ViewBinding, which does the actual binding.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MallH5Activity_ViewBinder implements ViewBinder<MallH5Activity> {
  @Override
  public Unbinder bind(Finder finder, MallH5Activity target, Object source) {
    return new MallH5Activity_ViewBinding<>(target, finder, source);
  }
}
