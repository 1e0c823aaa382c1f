/*
 * Attaches the fragment's onClick to the required btn_authorized view through a debouncing
 * listener, and detaches it on unbind.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseUnauthorizedFragment_ViewBinding<T extends MyHouseUnauthorizedFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View view2131230860;

  public MyHouseUnauthorizedFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_authorized, "method 'onClick'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131230860.setOnClickListener(null);
    view2131230860 = null;

    this.target = null;
  }
}
