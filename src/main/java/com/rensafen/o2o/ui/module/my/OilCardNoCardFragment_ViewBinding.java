/*
 * Wires OilCardNoCardFragment to its layout. The constructor stores the logo view in the target's
 * field and hooks btn_add clicks to the target's onClick through a debouncing listener. unbind
 * reverses both steps once and throws on a repeated call.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardNoCardFragment_ViewBinding<T extends OilCardNoCardFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener from the add button.
   */
  private View btnAddView;

  public OilCardNoCardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.iv_logo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    btnAddView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The logo field is cleared before the listener is detached. Both must happen before the
    // target is dropped, because the target is read from this.target only at the top.
    target.iv_logo = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
