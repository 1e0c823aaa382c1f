/*
 * Wires a RetrievePasswordActivity to its layout. The constructor looks up the mobile and code
 * inputs and the get-code button, stores them on the target, and routes clicks on both buttons to
 * the target's onClick through debouncing listeners. unbind undoes this: it clears the target's
 * fields and both listeners, and a second call throws.
 */
package com.rensafen.o2o.ui.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class RetrievePasswordActivity_ViewBinding<T extends RetrievePasswordActivity> implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View btnGetCodeView;

  private View btnNextView;

  public RetrievePasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btn_getCode' and method 'onClick'");
    target.btn_getCode = finder.castView(view, R.id.btn_getCode, "field 'btn_getCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The next button has no field on the target, only a click listener, so its view is kept here
    // for unbind to detach.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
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

    target.et_mobile = null;
    target.et_code = null;
    target.btn_getCode = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    this.target = null;
  }
}
