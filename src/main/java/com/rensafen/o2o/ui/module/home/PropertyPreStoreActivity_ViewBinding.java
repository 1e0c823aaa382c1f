/*
 * Connects PropertyPreStoreActivity to its layout. The constructor looks up five views by id into
 * the activity's fields and attaches debounced click listeners to three views, all forwarding to
 * target.onClick, which routes them by id. unbind undoes both steps once. The lookups are the
 * required kind, so a missing id fails at bind time instead of leaving a null field.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class PropertyPreStoreActivity_ViewBinding<T extends PropertyPreStoreActivity> implements Unbinder {
  /**
   * Set until unbind; null afterward marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131232110;

  private View view2131231437;

  private View view2131230996;

  public PropertyPreStoreActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_prestore_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceTotal = finder.findRequiredViewAsType(source, R.id.tv_prestore_price_total, "field 'mTvPriceTotal'", TextView.class);
    target.mItems = finder.findRequiredViewAsType(source, R.id.prestore_items, "field 'mItems'", LinearLayout.class);
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.prestore_address, "field 'mTvAddress'", TextView.class);
    target.mTvBalance = finder.findRequiredViewAsType(source, R.id.prestore_balance, "field 'mTvBalance'", TextView.class);
    view2131232110 = finder.findRequiredView(source, R.id.tv_prestore_history, "method 'onClick'");
    // A debounced listener, so rapid repeated taps on the history link do not all reach onClick.
    view2131232110.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view2131231437 = finder.findRequiredView(source, R.id.my_account, "method 'onClick'");
    view2131231437.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view2131230996 = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    view2131230996.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPrice = null;
    target.mTvPriceTotal = null;
    target.mItems = null;
    target.mTvAddress = null;
    target.mTvBalance = null;

    // Listeners are removed and references dropped so the views no longer point back to the
    // activity.
    view2131232110.setOnClickListener(null);
    view2131232110 = null;
    view2131231437.setOnClickListener(null);
    view2131231437 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;

    this.target = null;
  }
}
