/*
 * Routes clicks on the rent and sale rows to HouseRentActivity's onClick and removes both
 * listeners on unbind; it binds no fields.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class HouseRentActivity_ViewBinding<T extends HouseRentActivity> implements Unbinder {
  protected T target;

  /**
   * The two rows are kept so unbind can remove their listeners.
   */
  private View view2131231366;

  private View view2131231368;

  public HouseRentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ll_rent, "method 'onClick'");
    view2131231366 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sale, "method 'onClick'");
    view2131231368 = view;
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
    // A second unbind throws, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231368.setOnClickListener(null);
    view2131231368 = null;

    this.target = null;
  }
}
