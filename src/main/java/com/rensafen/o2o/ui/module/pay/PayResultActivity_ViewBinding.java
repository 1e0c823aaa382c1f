/*
 * Looks up the icon and status views in the source, assigns them to the activity's fields, and
 * routes clicks on the title finish view to the activity's onClick. unbind reverses all of this
 * and may run only once.
 */
package com.rensafen.o2o.ui.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class PayResultActivity_ViewBinding<T extends PayResultActivity> implements Unbinder {
  protected T target;

  private View view2131232149;

  public PayResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.iv_icon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // The findRequired lookups throw if an id is absent, so the source layout must contain all
    // three views.
    view = finder.findRequiredView(source, R.id.tv_title_finish, "method 'onClick'");
    // Kept so unbind can detach the listener.
    view2131232149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_icon = null;
    target.tv_status = null;

    view2131232149.setOnClickListener(null);
    view2131232149 = null;

    this.target = null;
  }
}
