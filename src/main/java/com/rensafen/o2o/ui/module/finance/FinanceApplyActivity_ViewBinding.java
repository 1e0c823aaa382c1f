/*
 * Looks up each view field of FinanceApplyActivity by id within source, casting it to the field's
 * type, and sets the fields to null again on unbind.
 */
package com.rensafen.o2o.ui.module.finance;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class FinanceApplyActivity_ViewBinding<T extends FinanceApplyActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  public FinanceApplyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from source or
    // the view has another type.
    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_idcard = finder.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.mSpinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.et_money = finder.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.tv_rate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_protocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.btn_submit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  /**
   * Clears every field assigned in the constructor; a second call throws because target is already
   * null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_realName = null;
    target.et_idcard = null;
    target.et_mobile = null;
    target.mSpinner = null;
    target.et_money = null;
    target.tv_rate = null;
    target.tv_protocol = null;
    target.cb_agree = null;
    target.btn_submit = null;

    this.target = null;
  }
}
