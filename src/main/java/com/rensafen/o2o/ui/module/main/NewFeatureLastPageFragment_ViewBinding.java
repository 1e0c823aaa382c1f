/*
 * Assigns the required Button with id btn_start to NewFeatureLastPageFragment's btn_start field.
 * Unbind sets that field and the stored target back to null, and a repeated unbind throws
 * IllegalStateException.
 */
package com.rensafen.o2o.ui.module.main;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class NewFeatureLastPageFragment_ViewBinding<T extends NewFeatureLastPageFragment> implements Unbinder {
  protected T target;

  public NewFeatureLastPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btn_start = finder.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_start = null;

    this.target = null;
  }
}
