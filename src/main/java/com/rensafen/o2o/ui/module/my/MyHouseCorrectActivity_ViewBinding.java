/*
 * Binds the four input fields and the community label into MyHouseCorrectActivity. It sends taps
 * on the label and on the submit button to the single onClick(View), which tells them apart by
 * view id. unbind clears the fields and both listeners.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseCorrectActivity_ViewBinding<T extends MyHouseCorrectActivity> implements Unbinder {
  protected T target;

  private View viewCellName;
  private View viewSubmit;

  public MyHouseCorrectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_ID_number = finder.findRequiredViewAsType(source, R.id.et_ID_number, "field 'et_ID_number'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_remarks = finder.findRequiredViewAsType(source, R.id.et_remarks, "field 'et_remarks'", EditText.class);
    // The community label is both a field and a click target, so it is looked up once as a View
    // and then cast to TextView.
    View view = finder.findRequiredView(source, R.id.tv_cellName, "field 'tv_cellName' and method 'onClick'");
    target.tv_cellName = finder.castView(view, R.id.tv_cellName, "field 'tv_cellName'", TextView.class);
    viewCellName = view;
    // Both listeners pass the tapped view on, because onClick switches on its id. Debouncing drops
    // rapid repeat taps, so one tap cannot open the picker twice or submit twice.
    viewCellName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_realName = null;
    target.et_ID_number = null;
    target.et_mobile = null;
    target.et_remarks = null;
    target.tv_cellName = null;

    // Removing the listeners frees the anonymous classes that hold the activity, and the view
    // references are then dropped as well.
    viewCellName.setOnClickListener(null);
    viewCellName = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
