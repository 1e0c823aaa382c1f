/*
 * Binds the three house labels into the activity's fields and routes taps on the OK button to its
 * onClick. unbind reverses both steps.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseAuthorizedConfirmActivity_ViewBinding<T extends MyHouseAuthorizedConfirmActivity> implements Unbinder {
  protected T target;

  private View btnOkView;

  public MyHouseAuthorizedConfirmActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.tv_unit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_roomNo = finder.findRequiredViewAsType(source, R.id.tv_roomNo, "field 'tv_roomNo'", TextView.class);
    // The button has no field in the activity, so this binding keeps the view itself in order to
    // remove the listener in unbind.
    btnOkView = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    // ButterKnife's debouncing listener drops rapid repeat taps, which keeps a double tap from
    // sending the confirm request twice.
    btnOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_community = null;
    target.tv_unit = null;
    target.tv_roomNo = null;

    // Clearing the listener drops the anonymous class's reference to the activity, and the view
    // reference goes with it.
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
