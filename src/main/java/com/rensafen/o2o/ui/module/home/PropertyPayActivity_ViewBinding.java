/*
 * Connects PropertyPayActivity's view fields and click handler to views found in a source. The
 * constructor looks up each required view and stores it on the target. It also attaches debouncing
 * listeners to the submit button and the two text links, and all three call target.onClick. The
 * clicked views are kept in fields so unbind can detach their listeners. unbind clears the
 * target's view fields and those listeners, and can succeed only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class PropertyPayActivity_ViewBinding<T extends com.rensafen.o2o.ui.module.home.PropertyPayActivity> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  private View tvYearBillsView;

  private View tvPayProgressView;

  /**
   * findRequiredView throws when an id is absent from source. The two text links are only wired
   * for clicks and are not stored on the target.
   */
  public PropertyPayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_money2 = finder.findRequiredViewAsType(source, R.id.tv_money2, "field 'tv_money2'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.detail_money_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_year_bills, "method 'onClick'");
    tvYearBillsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_progress, "method 'onClick'");
    tvPayProgressView = view;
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
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_address = null;
    target.tv_name = null;
    target.tv_money = null;
    target.tv_money2 = null;
    target.btn_submit = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views, because btn_submit on the target was just
    // cleared and the two text links were never fields of the target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvYearBillsView.setOnClickListener(null);
    tvYearBillsView = null;
    tvPayProgressView.setOnClickListener(null);
    tvPayProgressView = null;

    this.target = null;
  }
}
