/*
 * Connects the bound fields of MyBorrowDetails4Fragment to views found in the source and sends
 * taps on both buttons to the fragment's onClick. The constructor does every lookup at once, and a
 * missing view or a view of the wrong type raises an error naming the field. unbind reverses each
 * step: it clears the fragment's fields, removes both listeners and drops its own references,
 * after which a second unbind throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.XButton;

public class MyBorrowDetails4Fragment_ViewBinding<T extends MyBorrowDetails4Fragment> implements Unbinder {
  protected T target;

  /**
   * These two views are kept only so that unbind can remove their click listeners.
   */
  private View btnFuncionView;

  private View btnLoanAgainView;

  public MyBorrowDetails4Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tv_borrow_money = finder.findRequiredViewAsType(source, R.id.tv_borrow_money, "field 'tv_borrow_money'", TextView.class);
    target.tv_borrow_term = finder.findRequiredViewAsType(source, R.id.tv_borrow_term, "field 'tv_borrow_term'", TextView.class);
    target.tv_rate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_borrow_term2 = finder.findRequiredViewAsType(source, R.id.tv_borrow_term2, "field 'tv_borrow_term2'", TextView.class);
    target.tv_repayment_style = finder.findRequiredViewAsType(source, R.id.tv_repayment_style, "field 'tv_repayment_style'", TextView.class);
    target.mTvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // btn_funcion is both a field and a click target, so it is looked up once, cast to XButton for
    // the field, and then given a listener.
    View view = finder.findRequiredView(source, R.id.btn_funcion, "field 'mBtnFunc' and method 'onClick'");
    target.mBtnFunc = finder.castView(view, R.id.btn_funcion, "field 'mBtnFunc'", XButton.class);
    btnFuncionView = view;
    // DebouncingOnClickListener drops a rapid repeat tap before it reaches onClick, which keeps a
    // double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // btn_loan_again has no field, only a listener, so it is kept just in btnLoanAgainView.
    view = finder.findRequiredView(source, R.id.btn_loan_again, "method 'onClick'");
    btnLoanAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after a previous unbind, so a repeated unbind fails here instead of
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_borrow_money = null;
    target.tv_borrow_term = null;
    target.tv_rate = null;
    target.tv_borrow_term2 = null;
    target.tv_repayment_style = null;
    target.mTvTip = null;
    target.mBtnFunc = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment.
    btnFuncionView.setOnClickListener(null);
    btnFuncionView = null;
    btnLoanAgainView.setOnClickListener(null);
    btnLoanAgainView = null;

    this.target = null;
  }
}
