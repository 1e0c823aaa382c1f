/*
 * Connects MyBorrowDetails1Fragment to its layout. The constructor looks up the six labels and the
 * loan-again button in the given source and stores them in the fragment's package-private fields,
 * and unbind clears them again. Clicks on the button reach the fragment's onClick through a
 * debouncing listener. unbind may run only once per instance.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyBorrowDetails1Fragment_ViewBinding<T extends MyBorrowDetails1Fragment> implements Unbinder {
  protected T target;

  private View loanAgainView;

  public MyBorrowDetails1Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here, with the
    // field name in the message.
    target.tv_typeName = finder.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_term = finder.findRequiredViewAsType(source, R.id.tv_term, "field 'tv_term'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_mobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    loanAgainView = finder.findRequiredView(source, R.id.btn_loan_again, "method 'onClick'");
    // The debouncing listener suppresses rapid repeated taps before forwarding the click to the
    // fragment.
    loanAgainView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws rather than silently doing nothing, because target is cleared at
    // the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_typeName = null;
    target.tv_date = null;
    target.tv_money = null;
    target.tv_term = null;
    target.tv_name = null;
    target.tv_mobile = null;

    // Removing the listener drops the anonymous class's reference to the fragment before the view
    // reference is released.
    loanAgainView.setOnClickListener(null);
    loanAgainView = null;

    this.target = null;
  }
}
