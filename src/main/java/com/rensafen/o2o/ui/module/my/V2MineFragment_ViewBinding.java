/*
 * Binds V2MineFragment to its layout. The constructor looks up the three header views and assigns
 * them to the fragment's fields, then finds each clickable row, keeps it in its own field and
 * attaches a DebouncingOnClickListener that forwards to target.onClick. unbind reverses this: it
 * clears the header fields, removes each stored listener, drops the row references and finally
 * sets target to null, so a second call throws. The constructor must run before unbind, and each
 * instance can be unbound only once.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class V2MineFragment_ViewBinding<T extends V2MineFragment> implements Unbinder {
  /**
   * Held only while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these fourteen fields keeps one clickable row, one per id wired in the constructor, so
   * unbind can remove exactly the listener that was set on it.
   */
  private View view2131231375;

  private View view2131232076;

  private View view2131232048;

  private View view2131232091;

  private View view2131232054;

  private View view2131232115;

  private View view2131232055;

  private View view2131232124;

  private View view2131232075;

  private View view2131232140;

  private View view2131232130;

  private View view2131232110;

  private View view2131232101;

  private View view2131232138;

  /**
   * finder resolves each id against source. findRequiredView and findRequiredViewAsType throw
   * instead of returning null when a view is missing, and the quoted text names the field or
   * method in that error.
   */
  public V2MineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local variable is reused for every row, and each value is copied into that row's field
    // before the next lookup overwrites it.
    View view;
    target.iv_avatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_user, "method 'onClick'");
    view2131231375 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main thread
    // after the current click, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row forwards to the same target.onClick, which tells the rows apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    view2131232101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fund_record, "method 'onClick'");
    view2131232076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_prestore_history, "method 'onClick'");
    view2131232110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repair, "method 'onClick'");
    view2131232124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cart, "method 'onClick'");
    view2131232054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setup, "method 'onClick'");
    view2131232130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_borrow, "method 'onClick'");
    view2131232048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sxpay_wallet, "method 'onClick'");
    view2131232140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sxpay_code, "method 'onClick'");
    view2131232138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ccb_wallet, "method 'onClick'");
    view2131232055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finance, "method 'onClick'");
    view2131232075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_wallet, "method 'onClick'");
    view2131232091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quota, "method 'onClick'");
    view2131232115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can be called at most once per binding, because the null check on target turns a second call
   * into IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from holding the old view tree, so any code that
    // uses iv_avatar, tv_nick or tv_area after unbind gets a NullPointerException.
    target.iv_avatar = null;
    target.tv_nick = null;
    target.tv_area = null;

    // Each row's listener is removed while its reference still exists, and only then is the field
    // cleared. The order among the rows does not matter.
    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131232076.setOnClickListener(null);
    view2131232076 = null;
    view2131232048.setOnClickListener(null);
    view2131232048 = null;
    view2131232091.setOnClickListener(null);
    view2131232091 = null;
    view2131232115.setOnClickListener(null);
    view2131232115 = null;
    view2131232054.setOnClickListener(null);
    view2131232054 = null;
    view2131232124.setOnClickListener(null);
    view2131232124 = null;
    view2131232055.setOnClickListener(null);
    view2131232055 = null;
    view2131232075.setOnClickListener(null);
    view2131232075 = null;
    view2131232140.setOnClickListener(null);
    view2131232140 = null;
    view2131232130.setOnClickListener(null);
    view2131232130 = null;
    view2131232110.setOnClickListener(null);
    view2131232110 = null;
    view2131232101.setOnClickListener(null);
    view2131232101 = null;
    view2131232138.setOnClickListener(null);
    view2131232138 = null;

    // Cleared last, so the check at the top of unbind catches any later call.
    this.target = null;
  }
}
