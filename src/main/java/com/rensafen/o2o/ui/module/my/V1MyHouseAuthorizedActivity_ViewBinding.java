/*
 * Binds the activity's spinner, four text fields and code button by id, and routes clicks on the
 * code, next and scan buttons to the activity's onClick. It keeps the three clickable views so
 * unbind can detach their listeners. Unbind then clears every bound field and its own target, and
 * may run only once.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class V1MyHouseAuthorizedActivity_ViewBinding<T extends V1MyHouseAuthorizedActivity> implements Unbinder {
  protected T target;

  private View getVerifyCodeView;

  private View goNextView;

  private View scanQrcodeView;

  public V1MyHouseAuthorizedActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or has the wrong type, and the string names
    // the field in that error.
    target.mSpinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mEtItem1Edit1 = finder.findRequiredViewAsType(source, R.id.item1_edit1, "field 'mEtItem1Edit1'", EditText.class);
    target.mEtItem1Edit2 = finder.findRequiredViewAsType(source, R.id.item1_edit2, "field 'mEtItem1Edit2'", EditText.class);
    target.mEtItem2Edit1 = finder.findRequiredViewAsType(source, R.id.item2_edit1, "field 'mEtItem2Edit1'", EditText.class);
    target.mEtItem2Edit2 = finder.findRequiredViewAsType(source, R.id.item2_edit2, "field 'mEtItem2Edit2'", EditText.class);
    // The code button is both a bound field and a click source, so it is found once and then cast.
    view = finder.findRequiredView(source, R.id.get_verify_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = finder.castView(view, R.id.get_verify_code, "field 'mBtnGetCode'", Button.class);
    getVerifyCodeView = view;
    // Debouncing listeners ignore a click that arrives before the main thread has handled the
    // previous one, so a rapid double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.go_next, "method 'onClick'");
    goNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_qrcode, "method 'onClick'");
    scanQrcodeView = view;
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
    // A null target marks bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSpinner = null;
    target.mEtItem1Edit1 = null;
    target.mEtItem1Edit2 = null;
    target.mEtItem2Edit1 = null;
    target.mEtItem2Edit2 = null;
    target.mBtnGetCode = null;

    // Listeners are removed before the views are dropped so that the views stop referring to the
    // activity.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    goNextView.setOnClickListener(null);
    goNextView = null;
    scanQrcodeView.setOnClickListener(null);
    scanQrcodeView = null;

    this.target = null;
  }
}
