/*
 * Fills the fragment's three text fields from the view tree and sends home button clicks to the
 * fragment's onClick, which takes no arguments. unbind clears all of these.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseScanCodeFinish1Fragment_ViewBinding<T extends MyHouseScanCodeFinish1Fragment> implements Unbinder {
  protected T target;

  private View btnHomeView;

  public MyHouseScanCodeFinish1Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or its view is not a TextView.
    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.tv_unit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_roomNo = finder.findRequiredViewAsType(source, R.id.tv_roomNo, "field 'tv_roomNo'", TextView.class);
    btnHomeView = finder.findRequiredView(source, R.id.btn_home, "method 'onClick'");
    btnHomeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no view, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling the fields keeps the fragment from holding views after unbinding.
    target.tv_community = null;
    target.tv_unit = null;
    target.tv_roomNo = null;

    btnHomeView.setOnClickListener(null);
    btnHomeView = null;

    this.target = null;
  }
}
