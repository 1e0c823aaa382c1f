/*
 * Fills MainActivity's indicator and centre button from the inflated views at construction,
 * failing if either id is missing or has the wrong type, and clears both fields in unbind.
 */
package com.rensafen.o2o.ui.module.main;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.TabIndicator;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabIndicator.class);
    target.btn_openDoor = finder.findRequiredViewAsType(source, R.id.btn_openDoor, "field 'btn_openDoor'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.btn_openDoor = null;

    this.target = null;
  }
}
