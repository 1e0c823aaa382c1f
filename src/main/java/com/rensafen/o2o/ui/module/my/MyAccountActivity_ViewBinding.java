/*
 * Fills MyAccountActivity's pie chart, total-balance text and detail container from source when
 * constructed, and nulls them in unbind. unbind also clears target, so calling it a second time
 * throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.PieChart2;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  protected T target;

  public MyAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a wrong view class fails, reported with
    // the quoted field name.
    target.mPieChart = finder.findRequiredViewAsType(source, R.id.account_piechart, "field 'mPieChart'", PieChart2.class);
    target.mTvTotal = finder.findRequiredViewAsType(source, R.id.account_total_balance, "field 'mTvTotal'", TextView.class);
    target.mDetail = finder.findRequiredViewAsType(source, R.id.account_detail_item, "field 'mDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPieChart = null;
    target.mTvTotal = null;
    target.mDetail = null;

    this.target = null;
  }
}
