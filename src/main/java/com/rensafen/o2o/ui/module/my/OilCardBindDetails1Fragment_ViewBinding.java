/*
 * On construction, assigns OilCardBindDetails1Fragment's iv_papers and tv_number from the source
 * view and fails if either id is missing. No click listeners are set, so unbind only nulls both
 * fields and the target, and a second call throws.
 */
package com.rensafen.o2o.ui.module.my;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardBindDetails1Fragment_ViewBinding<T extends OilCardBindDetails1Fragment> implements Unbinder {
  protected T target;

  public OilCardBindDetails1Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_papers = finder.findRequiredViewAsType(source, R.id.iv_papers, "field 'iv_papers'", ImageView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_papers = null;
    target.tv_number = null;

    this.target = null;
  }
}
