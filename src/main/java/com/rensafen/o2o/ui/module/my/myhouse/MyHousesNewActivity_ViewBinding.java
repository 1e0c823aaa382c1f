/*
 * Adds btn_next to the base list binding. The constructor lets BaseListActivity_ViewBinding bind
 * its views first, then stores btn_next as mBtnNext and routes debounced clicks to onClick. unbind
 * clears mBtnNext and removes the listener after the base unbind.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyHousesNewActivity_ViewBinding<T extends MyHousesNewActivity> extends BaseListActivity_ViewBinding<T> {
  private View view2131230887;

  public MyHousesNewActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so that mBtnNext can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.mBtnNext = null;

    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
