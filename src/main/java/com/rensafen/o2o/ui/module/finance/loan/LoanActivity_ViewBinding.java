/*
 * Wires LoanActivity's views for Butter Knife. The constructor looks up the next button and the
 * reload button, stores the first in mNext, and routes clicks on both to the activity's onClick.
 * unbind undoes all of this once.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.XButton;

public class LoanActivity_ViewBinding<T extends LoanActivity> implements Unbinder {
  protected T target;

  private View viewNext;

  private View viewReload;

  public LoanActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'", XButton.class);
    viewNext = view;
    // Debouncing listeners drop rapid repeat clicks, so one tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_re_load, "method 'onClick'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewReload.setOnClickListener(null);
    viewReload = null;

    this.target = null;
  }
}
