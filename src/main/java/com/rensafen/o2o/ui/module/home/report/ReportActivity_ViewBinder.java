/*
 * Creates the ReportActivity_ViewBinding that attaches the report form's views and click handlers
 * to a ReportActivity.
 */
package com.rensafen.o2o.ui.module.home.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportActivity_ViewBinder implements ViewBinder<ReportActivity> {
  @Override public Unbinder bind(Finder finder, ReportActivity target, Object source) {
    return new ReportActivity_ViewBinding<>(target, finder, source);
  }
}
