/*
 * Binds MyBorrowDetails3Fragment's labels, its agreement check box, and its submit and cancel
 * buttons from a view source, and releases them in unbind. Both buttons forward clicks through
 * debouncing listeners to the same onClick on the fragment, which tells them apart by view id.
 * Every lookup in the constructor must succeed, and unbind may be called only once.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyBorrowDetails3Fragment_ViewBinding<T extends MyBorrowDetails3Fragment> implements Unbinder {
  protected T target;

  /**
   * Both button views are held so that unbind can detach their listeners.
   */
  private View submitView;

  private View cancelView;

  public MyBorrowDetails3Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or uses another view type,
    // fails here with the field name in the message.
    target.tv_protocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.tv_typeName = finder.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_term = finder.findRequiredViewAsType(source, R.id.tv_term, "field 'tv_term'", TextView.class);
    target.tv_borrow_money = finder.findRequiredViewAsType(source, R.id.tv_borrow_money, "field 'tv_borrow_money'", TextView.class);
    target.tv_borrow_term = finder.findRequiredViewAsType(source, R.id.tv_borrow_term, "field 'tv_borrow_term'", TextView.class);
    target.tv_rate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_borrow_term2 = finder.findRequiredViewAsType(source, R.id.tv_borrow_term2, "field 'tv_borrow_term2'", TextView.class);
    target.tv_repayment_style = finder.findRequiredViewAsType(source, R.id.tv_repayment_style, "field 'tv_repayment_style'", TextView.class);
    submitView = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // Both listeners call the same onClick. The fragment switches on the view's id to choose
    // between the accept dialog and the decline dialog.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_protocol = null;
    target.cb_agree = null;
    target.tv_typeName = null;
    target.tv_date = null;
    target.tv_money = null;
    target.tv_term = null;
    target.tv_borrow_money = null;
    target.tv_borrow_term = null;
    target.tv_rate = null;
    target.tv_borrow_term2 = null;
    target.tv_repayment_style = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through the anonymous listeners.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Clearing target marks this binding as spent for the guard at the top of unbind.
    this.target = null;
  }
}
