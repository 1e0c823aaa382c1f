/*
 * Looks up the activity's title, tab bar and pager by id and assigns them to its fields. It also
 * routes back-button clicks to `onClick`. `unbind` releases those references and the listener, and
 * may run only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.ViewPagerEx;

public class GoodsDetailsActivity_ViewBinding<T extends GoodsDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131231295;

  public GoodsDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // `findRequiredViewAsType` requires each view to exist with the given type; the quoted text
    // names the field in its error.
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerEx.class);
    // Only the click handler is bound here, so the back view is kept in this field purely to
    // detach its listener later.
    view2131231295 = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131231295.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    view2131231295.setOnClickListener(null);
    view2131231295 = null;

    this.target = null;
  }
}
