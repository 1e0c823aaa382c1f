/*
 * Assigns GoodsSelectNumberActivity's four bound fields from its layout and routes clicks on the
 * empty area, the close icon and the buy button to the activity's single onClick, which tells them
 * apart by id. unbind clears the fields and all three listeners. Every lookup is required, so the
 * layout must already hold these ids.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.QuantityView;

public class GoodsSelectNumberActivity_ViewBinding<T extends GoodsSelectNumberActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131232169;

  private View view2131231296;

  private View view2131230862;

  public GoodsSelectNumberActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail, and the quoted text names the
    // field in that error.
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_standard = finder.findRequiredViewAsType(source, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    target.quantityView = finder.findRequiredViewAsType(source, R.id.quantityView, "field 'quantityView'", QuantityView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = finder.findRequiredView(source, R.id.v_empty, "method 'onClick'");
    view2131232169 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap on buy does not add to the cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131231296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
    view2131230862 = view;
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
    // A second unbind throws, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_content = null;
    target.tv_standard = null;
    target.quantityView = null;
    target.tv_number = null;

    // Removing each listener drops its reference to the activity.
    view2131232169.setOnClickListener(null);
    view2131232169 = null;
    view2131231296.setOnClickListener(null);
    view2131231296 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;

    this.target = null;
  }
}
