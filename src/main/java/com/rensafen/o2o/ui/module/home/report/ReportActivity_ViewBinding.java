/*
 * Attaches a ReportActivity's image list, address, content, name, phone and time views from the
 * source, and sends clicks on the time field and commit button to its onClick. unbind clears those
 * fields, detaches both click listeners and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.rensafen.o2o.ui.module.home.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove their listeners.
   */
  private View viewReportTime;

  private View viewBtnCommit;

  public ReportActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rv_images = finder.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
    target.mReportAddr = finder.findRequiredViewAsType(source, R.id.report_address, "field 'mReportAddr'", TextView.class);
    target.mReportCont = finder.findRequiredViewAsType(source, R.id.report_content, "field 'mReportCont'", EditText.class);
    target.mReportName = finder.findRequiredViewAsType(source, R.id.report_person_name, "field 'mReportName'", TextView.class);
    target.mReportTel = finder.findRequiredViewAsType(source, R.id.report_person_tel, "field 'mReportTel'", TextView.class);
    // The time view is both a bound field and a click source, so it is found once and then cast to
    // TextView for the field.
    view = finder.findRequiredView(source, R.id.report_time, "field 'mReportTime' and method 'onClick'");
    target.mReportTime = finder.castView(view, R.id.report_time, "field 'mReportTime'", TextView.class);
    viewReportTime = view;
    // Rapid repeated taps are filtered before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_images = null;
    target.mReportAddr = null;
    target.mReportCont = null;
    target.mReportName = null;
    target.mReportTel = null;
    target.mReportTime = null;

    // Listeners, which hold the target, are detached before the views are released so the activity
    // is no longer reachable through them.
    viewReportTime.setOnClickListener(null);
    viewReportTime = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;

    this.target = null;
  }
}
