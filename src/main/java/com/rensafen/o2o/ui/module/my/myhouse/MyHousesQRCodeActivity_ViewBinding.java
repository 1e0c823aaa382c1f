/*
 * Looks up iv_code and tv_address from the source when constructed; unbind() clears both fields
 * and drops the held target.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public  class MyHousesQRCodeActivity_ViewBinding<T extends MyHousesQRCodeActivity> implements Unbinder {
  protected T target;

  public MyHousesQRCodeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail if either id is missing from the layout or has another view type.
    target.iv_code = finder.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_code = null;
    target.tv_address = null;

    this.target = null;
  }
}
