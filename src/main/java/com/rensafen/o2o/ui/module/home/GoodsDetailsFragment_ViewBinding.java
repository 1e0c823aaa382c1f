/*
 * Assigns the fragment's cart icon, count badge and two buttons from the given view source. Each
 * clickable view's clicks are routed to the single `onClick`, which switches on the view id. Each
 * clickable view is also kept in its own field, so `unbind` can detach its listener and clear the
 * fragment's fields. `unbind` may run only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsDetailsFragment_ViewBinding<T extends GoodsDetailsFragment> implements Unbinder {
  protected T target;

  private View view2131231146;

  private View view2131230856;

  private View view2131230862;

  public GoodsDetailsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The same local is reused for each view that needs both a field and a click listener.
    View view;
    // The view is looked up once and then type-checked by `castView`, so the field and the
    // listener refer to the same view.
    view = finder.findRequiredView(source, R.id.fl_cart, "field 'fl_cart' and method 'onClick'");
    target.fl_cart = finder.castView(view, R.id.fl_cart, "field 'fl_cart'", FrameLayout.class);
    view2131231146 = view;
    // `DebouncingOnClickListener` drops a click arriving right after another, limiting repeated
    // cart, add or buy actions from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge is only displayed, so it gets a field but no listener.
    target.tv_count = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_add_cart, "field 'btn_add_cart' and method 'onClick'");
    target.btn_add_cart = finder.castView(view, R.id.btn_add_cart, "field 'btn_add_cart'", Button.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'", Button.class);
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.fl_cart = null;
    target.tv_count = null;
    target.btn_add_cart = null;
    target.btn_buy = null;

    // Listeners are removed before the references are dropped, so none of the three views calls
    // back into the fragment.
    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;

    this.target = null;
  }
}
