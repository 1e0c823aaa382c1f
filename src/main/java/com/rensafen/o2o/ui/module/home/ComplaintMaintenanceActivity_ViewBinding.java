/*
 * Connects ComplaintMaintenanceActivity's submit button, problem text field and image RecyclerView
 * to views found in source, then nulls all three in unbind, which may run only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ComplaintMaintenanceActivity_ViewBinding<T extends ComplaintMaintenanceActivity> implements Unbinder {
  protected T target;

  public ComplaintMaintenanceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the requested
    // class; the quoted string names the field in that error.
    target.btn_submit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.et_problem = finder.findRequiredViewAsType(source, R.id.et_problem, "field 'et_problem'", EditText.class);
    target.rv_images = finder.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_submit = null;
    target.et_problem = null;
    target.rv_images = null;

    this.target = null;
  }
}
