/*
 * Looks up the app bar, recycler view and toolbar by id in the source and assigns them to
 * MainFinanceFragment's fields. Each view is required, so a missing or wrongly typed view fails
 * during the constructor. unbind clears the fields and the target.
 */
package com.rensafen.o2o.ui.module.finance;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MainFinanceFragment_ViewBinding<T extends MainFinanceFragment> implements Unbinder {
  protected T target;

  public MainFinanceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.app_bar = finder.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar2 = finder.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'",
      Toolbar.class );
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind can run only once: after the target is cleared, a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.app_bar = null;
    target.mRecyclerView = null;
    target.toolbar2 = null;

    this.target = null;
  }
}
