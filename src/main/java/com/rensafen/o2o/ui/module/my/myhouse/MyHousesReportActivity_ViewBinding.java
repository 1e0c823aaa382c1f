/*
 * Adds the next button to the base list activity binding: it binds mBtnNext, routes its taps to
 * onClick, and unbind() detaches that listener.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public  class MyHousesReportActivity_ViewBinding<T extends MyHousesReportActivity> extends BaseListActivity_ViewBinding<T> {
  private View view2131230887;

  public MyHousesReportActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131230887 = view;
    // Butter Knife's debouncing listener drops a tap that arrives right after another, so a double
    // tap does not open the confirm screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind() runs, so the button field can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.mBtnNext = null;

    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
