/*
 * Wires SetPasswordActivity to its layout. The constructor assigns both password inputs to the
 * target and sends debounced clicks on the OK button to its onClick. unbind clears those fields
 * and the listener, then nulls the target, so a second call throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the OK button's listener, because the target has no field
   * for this button.
   */
  private View btnOkView;

  public SetPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_password = null;
    target.et_password2 = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
