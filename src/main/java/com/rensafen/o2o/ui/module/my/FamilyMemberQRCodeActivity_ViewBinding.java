/*
 * Looks up iv_code and tv_address in the source, casts them to their widget types and stores them
 * in the target's fields. unbind nulls both fields and drops the target, so calling it a second
 * time throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class FamilyMemberQRCodeActivity_ViewBinding<T extends FamilyMemberQRCodeActivity> implements Unbinder {
  protected T target;

  public FamilyMemberQRCodeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view is not of the requested type; the
    // string only names the field in that error.
    target.iv_code = finder.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_code = null;
    target.tv_address = null;

    this.target = null;
  }
}
