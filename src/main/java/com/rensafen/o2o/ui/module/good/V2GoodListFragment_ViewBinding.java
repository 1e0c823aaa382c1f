/*
 * Looks up the fragment's title, content, tab and pager views by id and wires the cart button to
 * the fragment's onClick; unbind reverses all of this and can run only once.
 */
package com.rensafen.o2o.ui.module.good;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class V2GoodListFragment_ViewBinding<T extends V2GoodListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the cart button's click listener.
   */
  private View view2131231981;

  public V2GoodListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when a view is missing or of another type, naming the field in
    // the message.
    target.mTitle = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mLayout = finder.findRequiredViewAsType(source, R.id.content, "field 'mLayout'", LinearLayout.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.title_go_cart, "method 'onClick'");
    view2131231981 = view;
    // The debouncing listener drops a click that follows too closely on another, so a quick double
    // tap reaches onClick once.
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
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLayout = null;
    target.tabLayout = null;
    target.mViewPager = null;

    view2131231981.setOnClickListener(null);
    view2131231981 = null;

    this.target = null;
  }
}
