/*
 * On construction, finds the search screen's list, toolbar, input field and search button by id in
 * the source and writes them into the activity's fields. unbind sets them back to null and clears
 * target, so a second unbind throws.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsSearchActivity_ViewBinding<T extends GoodsSearchActivity> implements Unbinder {
  protected T target;

  public GoodsSearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has a different type, and the quoted
    // field name identifies which one.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar1 = finder.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.et_input = finder.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.btn_search = finder.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.toolbar1 = null;
    target.et_input = null;
    target.btn_search = null;

    this.target = null;
  }
}
