/*
 * Assigns NewFeatureActivity's pager and dot container from the given source as soon as it is
 * constructed, and clears them again in unbind.
 */
package com.rensafen.o2o.ui.module.main;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class NewFeatureActivity_ViewBinding<T extends NewFeatureActivity> implements Unbinder {
  protected T target;

  public NewFeatureActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required: Butter Knife throws, naming the field, if either id is missing or
    // has another view type, so the layout must contain both.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.llIndicatorDot = finder.findRequiredViewAsType(source, R.id.ll_indicator_dot, "field 'llIndicatorDot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.llIndicatorDot = null;

    this.target = null;
  }
}
