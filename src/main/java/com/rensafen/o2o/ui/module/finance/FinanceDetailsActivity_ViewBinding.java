/*
 * Assigns FinanceDetailsActivity's view fields from source by id and routes taps on tv_protocol to
 * the activity's onClick; unbind clears the fields and detaches that listener.
 */
package com.rensafen.o2o.ui.module.finance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.XButton;

public class FinanceDetailsActivity_ViewBinding<T extends FinanceDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_protocol view so unbind can remove the listener attached to it.
   */
  private View view2131232114;

  public FinanceDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.btn_apply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'btn_apply'", XButton.class);
    target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    // Found as a plain View, with no cast to a narrower type.
    target.frame_agree = finder.findRequiredView(source, R.id.frame_agree, "field 'frame_agree'");
    view2131232114 = finder.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks before forwarding the view to
    // target.onClick.
    view2131232114.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.btn_apply = null;
    target.cb_agree = null;
    target.frame_agree = null;

    // Detaching the listener stops the view's click handler from referring to target after
    // unbinding.
    view2131232114.setOnClickListener(null);
    view2131232114 = null;

    this.target = null;
  }
}
