/*
 * Starts ButterKnife binding for SmartHomeActivity: bind creates a SmartHomeActivity_ViewBinding,
 * which sets up the views and is returned as the Unbinder.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmartHomeActivity_ViewBinder implements ViewBinder<SmartHomeActivity> {
  @Override public Unbinder bind(Finder finder, SmartHomeActivity target, Object source) {
    return new SmartHomeActivity_ViewBinding<>(target, finder, source);
  }
}
