/*
 * Implements Unbinder directly: it binds the name and ID EditText fields and sends clicks on the
 * next button and the code row to target.onClick. unbind clears the fields, detaches both
 * listeners and drops the target. findRequiredViewAsType throws if a view is missing or is not an
 * EditText.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseAuthorizedActivity_ViewBinding<T extends MyHouseAuthorizedActivity> implements Unbinder {
  protected T target;

  private View view2131230887;

  private View view2131231348;

  public MyHouseAuthorizedActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_ID_number = finder.findRequiredViewAsType(source, R.id.et_ID_number, "field 'et_ID_number'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131230887 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap triggers
    // one request or one permission prompt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_code, "method 'onClick'");
    view2131231348 = view;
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
    // target is set to null at the end of unbind, so a second call to unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_realName = null;
    target.et_ID_number = null;

    // Detaching the listeners and dropping the view references keeps the bound views from holding
    // on to the activity.
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;

    this.target = null;
  }
}
