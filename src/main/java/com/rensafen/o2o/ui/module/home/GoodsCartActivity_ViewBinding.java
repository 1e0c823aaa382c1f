/*
 * Binds GoodsCartActivity's annotated fields and its click handler. The constructor looks up each
 * required view in the source through the Finder and stores the typed views in the activity's
 * fields. It then attaches debounced click listeners that all forward to target.onClick. The four
 * clickable views are also kept here so unbind can detach their listeners. unbind nulls every
 * bound field, then each listener and the target, so a second call throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class GoodsCartActivity_ViewBinding<T extends GoodsCartActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the btn_delete listener.
   */
  private View view2131230872;

  /**
   * Kept only so unbind can detach the btn_shop listener.
   */
  private View view2131230896;

  /**
   * Kept only so unbind can detach the btn_submit listener.
   */
  private View view2131230899;

  /**
   * Kept only so unbind can detach the btn_shop1 listener.
   */
  private View view2131230897;

  public GoodsCartActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has the wrong type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_operate = finder.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.cb_checkAll = finder.findRequiredViewAsType(source, R.id.cb_checkAll, "field 'cb_checkAll'", CheckBox.class);
    // btn_delete is both a field and a click target, so one lookup serves the cast into the field
    // and the listener.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
    view2131230872 = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before forwarding to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop, "field 'btn_shop' and method 'onClick'");
    target.btn_shop = finder.castView(view, R.id.btn_shop, "field 'btn_shop'", Button.class);
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_submit and btn_shop1 have no field in the activity; only their click listener is wired.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop1, "method 'onClick'");
    view2131230897 = view;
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

    target.mRecyclerView = null;
    target.ll_no_data = null;
    target.ll_operate = null;
    target.tv_money = null;
    target.cb_checkAll = null;
    target.btn_delete = null;
    target.btn_shop = null;

    // Detaches each listener so the released views no longer call into the activity.
    view2131230872.setOnClickListener(null);
    view2131230872 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;

    this.target = null;
  }
}
