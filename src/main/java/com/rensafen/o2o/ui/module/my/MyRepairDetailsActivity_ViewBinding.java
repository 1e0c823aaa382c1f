/*
 * Assigns the required RecyclerView with id recyclerView to the target's recyclerView field when
 * constructed. Unbind nulls it and the stored target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

/**
 * Fills and clears MyRepairDetailsActivity's bound list; the id is required to be present in the layout.
 */
public class MyRepairDetailsActivity_ViewBinding<T extends MyRepairDetailsActivity> implements Unbinder {
  protected T target;

  public MyRepairDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
