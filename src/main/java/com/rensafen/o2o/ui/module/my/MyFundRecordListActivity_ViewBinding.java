/*
 * Extends the base list binding by binding mViewTop and sending clicks on the filter and time
 * buttons to target.onClick. unbind calls the base unbind, then clears the toolbar field and
 * detaches both listeners. findRequiredView throws if a view id is not found in the source.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyFundRecordListActivity_ViewBinding<T extends MyFundRecordListActivity> extends BaseListActivity_ViewBinding<T> {
  private View view2131230832;

  private View view2131230833;

  public MyFundRecordListActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mViewTop = finder.findRequiredView(source, R.id.base_list_top_tool, "field 'mViewTop'");
    View view;
    view = finder.findRequiredView(source, R.id.base_list_top_tool_filter, "method 'onClick'");
    view2131230832 = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so one tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_top_tool_time, "method 'onClick'");
    view2131230833 = view;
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

    target.mViewTop = null;

    // Detaching the listeners lets the views stop referring to the activity.
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
  }
}
