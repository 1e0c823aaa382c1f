/*
 * Adds the fragment's data layout view to the views bound by the base list binding, and clears
 * that field again on unbind after the base class has cleared its own views.
 */
package com.rensafen.o2o.ui.module.home;

import android.widget.RelativeLayout;

import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListFragment_ViewBinding;

public class GoodsList1Fragment_ViewBinding<T extends GoodsList1Fragment> extends BaseListFragment_ViewBinding<T> {
  public GoodsList1Fragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mLayoutData = finder.findRequiredViewAsType(source, R.id.layout_data, "field 'mLayoutData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() so the field can still be reached even if the base
    // call clears this.target.
    T target = this.target;

    super.unbind();

    target.mLayoutData = null;
  }
}
