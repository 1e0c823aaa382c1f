/*
 * Binds the confirm screen's views into its activity. Four EditText fields and the tv_cellName
 * TextView are looked up in source and stored on the target, and both tv_cellName and btn_submit
 * send their clicks to target.onClick. The constructor must finish before the activity touches
 * these fields, and unbind() later reverses every step. The kept view references exist so the
 * listeners can be detached then.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHousesReportConfirmActivity_ViewBinding<T extends MyHousesReportConfirmActivity> implements Unbinder {
  protected T target;

  private View view2131232057;

  private View view2131230899;

  public MyHousesReportConfirmActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_ID_number = finder.findRequiredViewAsType(source, R.id.et_ID_number, "field 'et_ID_number'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_remarks = finder.findRequiredViewAsType(source, R.id.et_remarks, "field 'et_remarks'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_cellName, "field 'tv_cellName' and method 'onClick'");
    target.tv_cellName = finder.castView(view, R.id.tv_cellName, "field 'tv_cellName'", TextView.class);
    view2131232057 = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131230899 = view;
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
    // A second unbind() on the same binding fails fast here, because target is cleared at the end
    // of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_realName = null;
    target.et_ID_number = null;
    target.et_mobile = null;
    target.et_remarks = null;
    target.tv_cellName = null;

    // The listeners are removed so these views no longer hold the anonymous listeners, which
    // reference the activity.
    view2131232057.setOnClickListener(null);
    view2131232057 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;

    this.target = null;
  }
}
