/*
 * Butter Knife entry point for NewFeatureLastPageFragment: bind only creates its
 * NewFeatureLastPageFragment_ViewBinding, which does the view lookups and serves as the Unbinder.
 */
package com.rensafen.o2o.ui.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewFeatureLastPageFragment_ViewBinder implements ViewBinder<NewFeatureLastPageFragment> {
  @Override
  public Unbinder bind(Finder finder, NewFeatureLastPageFragment target, Object source) {
    return new NewFeatureLastPageFragment_ViewBinding<>(target, finder, source);
  }
}
