/*
 * Assigns et_feedback and wires btn_ok to the activity's onClick when constructed. unbind clears
 * the field, detaches the listener, and throws if it runs a second time.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyOrderCommentActivity_ViewBinding<T extends MyOrderCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_ok view, so unbind can remove the click listener it set.
   */
  private View view2131230888;

  public MyOrderCommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_feedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    view2131230888 = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    // Butterknife's debouncing listener filters rapid repeated taps, so they don't each call
    // onClick.
    view2131230888.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_feedback = null;

    // The listener is removed before the reference is dropped, so the button no longer points at
    // the activity after unbind.
    view2131230888.setOnClickListener(null);
    view2131230888 = null;

    this.target = null;
  }
}
