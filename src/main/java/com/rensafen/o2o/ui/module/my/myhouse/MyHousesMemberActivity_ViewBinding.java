/*
 * Binds the member screen's views: the constructor puts the required recyclerView into
 * mRecyclerView and routes debounced btn_code clicks to onClick. unbind clears both and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHousesMemberActivity_ViewBinding<T extends MyHousesMemberActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the btn_code view.
   */
  private View view2131230867;

  public MyHousesMemberActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_code, "method 'onClick'");
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    view2131230867.setOnClickListener(null);
    view2131230867 = null;

    this.target = null;
  }
}
