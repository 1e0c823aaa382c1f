/*
 * On construction, finds the activity's tab strip, pager and cart button by id in the source and
 * writes them into its fields; unbind sets those fields back to null.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsList2Activity_ViewBinding<T extends GoodsList2Activity> implements Unbinder {
  protected T target;

  public GoodsList2Activity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has a different type, and the quoted
    // field name identifies which one.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.fab_cart = finder.findRequiredViewAsType(source, R.id.fab_cart, "field 'fab_cart'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because the first unbind clears target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.mViewPager = null;
    target.fab_cart = null;

    this.target = null;
  }
}
