/*
 * Connects the list field of MyBorrowDetails5Fragment to its view and sends taps on both buttons
 * to the fragment's onClick through debouncing listeners. All lookups happen in the constructor
 * and fail at once if a required view is missing. unbind clears the field, removes both listeners
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyBorrowDetails5Fragment_ViewBinding<T extends MyBorrowDetails5Fragment> implements Unbinder {
  protected T target;

  /**
   * The button views are kept only so that unbind can remove their listeners; neither button has a
   * field in the fragment.
   */
  private View btnLoanAgainView;

  private View btnFuncionView;

  public MyBorrowDetails5Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view = finder.findRequiredView(source, R.id.btn_loan_again, "method 'onClick'");
    btnLoanAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_funcion, "method 'onClick'");
    btnFuncionView = view;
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
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    btnLoanAgainView.setOnClickListener(null);
    btnLoanAgainView = null;
    btnFuncionView.setOnClickListener(null);
    btnFuncionView = null;

    this.target = null;
  }
}
