/*
 * Connects PayRechargeActivity's two click targets to its onClick handler and removes them again
 * in unbind. The constructor finds each required view and gives it a debouncing listener that
 * forwards to target.onClick. No fields are bound. unbind detaches both listeners, clears the
 * references and then the target, so a second call throws.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class PayRechargeActivity_ViewBinding<T extends PayRechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Both view references are kept only so that unbind can detach their listeners.
   */
  private View view2131232106;

  private View view2131232119;

  public PayRechargeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    view2131232106 = finder.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    view2131232106.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view2131232119 = finder.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    view2131232119.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131232106.setOnClickListener(null);
    view2131232106 = null;
    view2131232119.setOnClickListener(null);
    view2131232119 = null;

    this.target = null;
  }
}
