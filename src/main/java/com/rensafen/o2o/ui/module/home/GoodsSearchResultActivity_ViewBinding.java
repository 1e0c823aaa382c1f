/*
 * Assigns GoodsSearchResultActivity's bound fields from views found in its layout and sends
 * reload-button clicks to its onClick; unbind clears those fields and the listener again. The
 * constructor needs the layout already set, since every lookup is required.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsSearchResultActivity_ViewBinding<T extends GoodsSearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the reload button's listener.
   */
  private View view2131230891;

  public GoodsSearchResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this lookup fail; the quoted text names the
    // field in that error.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_loading = finder.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_load_fail = finder.findRequiredViewAsType(source, R.id.ll_load_fail, "field 'll_load_fail'", LinearLayout.class);
    target.toolbar1 = finder.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.tv_search = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_re_load, "method 'onClick'");
    view2131230891 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so fast repeated
    // taps do not start several reloads.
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
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.ll_loading = null;
    target.ll_no_data = null;
    target.ll_load_fail = null;
    target.toolbar1 = null;
    target.tv_search = null;

    // Removing the listener drops its reference to the activity.
    view2131230891.setOnClickListener(null);
    view2131230891 = null;

    this.target = null;
  }
}
