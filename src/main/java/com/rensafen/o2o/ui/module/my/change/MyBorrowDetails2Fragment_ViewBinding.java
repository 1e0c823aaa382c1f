/*
 * Binds MyBorrowDetails2Fragment's four labels and its loan-again button from a view source in the
 * constructor, and clears them in unbind. The button's clicks reach the fragment's onClick through
 * a debouncing listener. The binding can be cleared only once.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyBorrowDetails2Fragment_ViewBinding<T extends MyBorrowDetails2Fragment> implements Unbinder {
  protected T target;

  private View loanAgainView;

  public MyBorrowDetails2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These lookups are required: a missing id or a wrong view type fails at bind time, with the
    // field name in the message.
    target.tv_typeName = finder.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_term = finder.findRequiredViewAsType(source, R.id.tv_term, "field 'tv_term'", TextView.class);
    loanAgainView = finder.findRequiredView(source, R.id.btn_loan_again, "method 'onClick'");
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
    // Guards against a double unbind by throwing rather than ignoring the call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_typeName = null;
    target.tv_date = null;
    target.tv_money = null;
    target.tv_term = null;

    loanAgainView.setOnClickListener(null);
    loanAgainView = null;

    this.target = null;
  }
}
