/*
 * Runs the base list bindings first, then looks up and assigns mLayoutData, mViewTop and
 * mTvFilter. Clicks on the filter and month views are routed to target.onClick through debouncing
 * listeners. unbind reverses this: base first, then the three fields are nulled and both click
 * listeners are removed. The two clicked views are kept in fields only so they can be detached
 * later.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyPrestoreHistoryActivity_ViewBinding<T extends MyPrestoreHistoryActivity> extends BaseListActivity_ViewBinding<T> {
  private View filterView;
  private View timeView;

  public MyPrestoreHistoryActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mLayoutData = finder.findRequiredViewAsType(source, R.id.layout_data, "field 'mLayoutData'", RelativeLayout.class);
    target.mViewTop = finder.findRequiredView(source, R.id.base_list_top_tool, "field 'mViewTop'");
    View view;
    // A single lookup serves both the mTvFilter field and its click handler, and the description
    // string names both for the lookup error.
    view = finder.findRequiredView(source, R.id.base_list_top_tool_filter, "field 'mTvFilter' and method 'onClick'");
    target.mTvFilter = finder.castView(view, R.id.base_list_top_tool_filter, "field 'mTvFilter'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The month view has no field on the activity. It is held in timeView only so unbind can
    // remove its listener.
    view = finder.findRequiredView(source, R.id.base_list_top_tool_time, "method 'onClick'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mLayoutData = null;
    target.mViewTop = null;
    target.mTvFilter = null;


      filterView.setOnClickListener(null);
      filterView = null;
      timeView.setOnClickListener(null);
      timeView = null;
  }
}
