/*
 * Finds the three required upload rows in the source and stores each one in the fragment's
 * TextView field. It also sends their clicks to the fragment's onClick through debouncing
 * listeners. Each view is kept in a private field so unbind can remove its listener, clear the
 * fragment's fields and drop the target. A binding can be cleared only once.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class LoanStep6Fragment_ViewBinding<T extends LoanStep6Fragment> implements Unbinder {
  protected T target;

  private View view2131231386;

  private View view2131231385;

  private View view2131231387;

  public LoanStep6Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView checks that the view really is a TextView.
    view = finder.findRequiredView(source, R.id.loan_img_id_card, "field 'mTvIDCard' and method 'onClick'");
    target.mTvIDCard = finder.castView(view, R.id.loan_img_id_card, "field 'mTvIDCard'", TextView.class);
    view2131231386 = view;
    // A DebouncingOnClickListener ignores a tap that arrives right after another, so a quick
    // double tap starts one upload screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loan_img_credit, "field 'mTvCredit' and method 'onClick'");
    target.mTvCredit = finder.castView(view, R.id.loan_img_credit, "field 'mTvCredit'", TextView.class);
    view2131231385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loan_img_provement_asset, "field 'mTvAsset' and method 'onClick'");
    target.mTvAsset = finder.castView(view, R.id.loan_img_provement_asset, "field 'mTvAsset'", TextView.class);
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvIDCard = null;
    target.mTvCredit = null;
    target.mTvAsset = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    view2131231386.setOnClickListener(null);
    view2131231386 = null;
    view2131231385.setOnClickListener(null);
    view2131231385 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;

    this.target = null;
  }
}
