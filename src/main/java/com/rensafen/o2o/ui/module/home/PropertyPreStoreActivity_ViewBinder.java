/*
 * Gives ButterKnife a binding for PropertyPreStoreActivity by building a
 * PropertyPreStoreActivity_ViewBinding from the same target, finder and source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PropertyPreStoreActivity_ViewBinder
    implements ViewBinder<PropertyPreStoreActivity> {
  @Override
  public Unbinder bind(Finder finder, PropertyPreStoreActivity target, Object source) {
    return new PropertyPreStoreActivity_ViewBinding<>(target, finder, source);
  }
}
