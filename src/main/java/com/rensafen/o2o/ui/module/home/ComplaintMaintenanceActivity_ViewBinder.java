/*
 * Builds a ComplaintMaintenanceActivity_ViewBinding for the activity from the finder and source,
 * and returns it as the Unbinder that later clears those bindings.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplaintMaintenanceActivity_ViewBinder implements ViewBinder<ComplaintMaintenanceActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplaintMaintenanceActivity target, Object source) {
    return new ComplaintMaintenanceActivity_ViewBinding<>(target, finder, source);
  }
}
