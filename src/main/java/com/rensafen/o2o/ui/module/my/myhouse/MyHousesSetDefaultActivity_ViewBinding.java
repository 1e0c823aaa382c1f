/*
 * Extends the base list binding with the next button. It stores btn_next in mBtnNext and routes
 * its debounced clicks to the activity's onClick, and unbind() undoes this after the base cleanup
 * runs.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyHousesSetDefaultActivity_ViewBinding<T extends MyHousesSetDefaultActivity> extends BaseListActivity_ViewBinding<T> {
  private View view2131230887;

  public MyHousesSetDefaultActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The base binding runs first, so the inherited list views are bound before this button.
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local first so the reference is still in hand after super.unbind()
    // runs.
    T target = this.target;
    super.unbind();

    target.mBtnNext = null;

    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
