/*
 * Assigns the required RecyclerView with id recyclerView to the target's mRecyclerView when
 * constructed. Unbind nulls that field and the stored target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

/**
 * Fills and clears MyFundRecordDetailsActivity's bound list; the id is required to be present in the layout.
 */
public class MyFundRecordDetailsActivity_ViewBinding<T extends MyFundRecordDetailsActivity> implements Unbinder {
  protected T target;

  public MyFundRecordDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
