/*
 * Looks up the activity's recycler view and total text view by id and routes the submit button's
 * clicks to the activity's onClick method. unbind then clears those fields and the click listener.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsConfirmOrderActivity_ViewBinding<T extends GoodsConfirmOrderActivity> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  public GoodsConfirmOrderActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // The button view is kept in a field so unbind can detach its listener.
    btnSubmitView = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // Clicks pass through ButterKnife's debouncing listener before reaching onClick.
    btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.tv_money = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
