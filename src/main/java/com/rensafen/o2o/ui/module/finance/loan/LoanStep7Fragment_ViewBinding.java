/*
 * Binds LoanStep7Fragment.mRecyclerView to the view with id recyclerView under source, and
 * releases that reference again on unbind.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class LoanStep7Fragment_ViewBinding<T extends LoanStep7Fragment> implements Unbinder {
  protected T target;

  public LoanStep7Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: the null check on target makes a repeated call fail loudly instead of
    // silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
