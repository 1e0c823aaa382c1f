/*
 * Binds the views and click handlers of an OilCardHasCardFragment through ButterKnife's Finder,
 * and releases them again in unbind. The constructor looks up five required views and writes them
 * straight into the target's package-visible fields. It then finds three clickable views, keeps
 * each one in its own field, and sends their clicks through a debouncing listener to the target's
 * single onClick. unbind nulls the target's fields, detaches the three listeners and clears the
 * stored target, so it works once and throws if it is called a second time.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardHasCardFragment_ViewBinding<T extends OilCardHasCardFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach this view's listener later, because the target has no field for this
   * view.
   */
  private View btnUnbindView;

  private View tvRechargeView;

  private View tvRechargeProgressView;

  public OilCardHasCardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class, and the quoted text names the field in that failure.
    target.iv_logo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    btnUnbindView = view;
    // All three listeners call the same target.onClick, so the fragment has to tell them apart by
    // the clicked view's id. The debouncing base class filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_progress, "method 'onClick'");
    tvRechargeProgressView = view;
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
    // A null target means unbind has already run, since only the end of this method clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_logo = null;
    target.tv_title = null;
    target.tv_number = null;
    target.tv_status = null;
    target.ll_content = null;

    // Removing each listener drops the anonymous class's hold on the target, so these views no
    // longer keep the fragment reachable.
    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    tvRechargeProgressView.setOnClickListener(null);
    tvRechargeProgressView = null;

    this.target = null;
  }
}
