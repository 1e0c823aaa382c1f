/*
 * Binds each view field of a GoodsDetailsOneFragment from source by id and routes tv_standard
 * clicks to target.onClick through a debouncing listener. unbind undoes this by clearing every
 * field and the click listener, and it can succeed only once per binding.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsDetailsOneFragment_ViewBinding<T extends GoodsDetailsOneFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so unbind can still remove its listener after target.tv_standard has
   * been set to null.
   */
  private View view2131232132;

  public GoodsDetailsOneFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws at once, naming the field in the message, when the id is
    // missing or the view has another type.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.llIndicatorDot = finder.findRequiredViewAsType(source, R.id.ll_indicator_dot, "field 'llIndicatorDot'", LinearLayout.class);
    target.tv_hot = finder.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = finder.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.send_type = finder.findRequiredViewAsType(source, R.id.send_type, "field 'send_type'", TextView.class);
    target.tv_refPrice = finder.findRequiredViewAsType(source, R.id.tv_refPrice, "field 'tv_refPrice'", TextView.class);
    target.tv_stock_count = finder.findRequiredViewAsType(source, R.id.tv_stock_count, "field 'tv_stock_count'", TextView.class);
    target.tv_outNum = finder.findRequiredViewAsType(source, R.id.tv_outNum, "field 'tv_outNum'", TextView.class);
    // tv_standard serves both as a field and as a click source. It is found once and cast
    // separately, and the message names both uses.
    View view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard' and method 'onClick'");
    target.tv_standard = finder.castView(view, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    view2131232132 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap triggers
    // one onClick.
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.llIndicatorDot = null;
    target.tv_hot = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_price = null;
    target.send_type = null;
    target.tv_refPrice = null;
    target.tv_stock_count = null;
    target.tv_outNum = null;
    target.tv_standard = null;

    // Removing the listener drops the anonymous class that captures target, so the fragment is no
    // longer reachable from the view.
    view2131232132.setOnClickListener(null);
    view2131232132 = null;

    this.target = null;
  }
}
