/*
 * Fills the five view fields of OilCardVerificationStatusFragment with required views of the
 * stated types. This binding attaches no listeners, so unbind only nulls those fields and the
 * stored target. As in the other bindings, a second unbind throws.
 */
package com.rensafen.o2o.ui.module.my;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardVerificationStatusFragment_ViewBinding<T extends OilCardVerificationStatusFragment> implements Unbinder {
  protected T target;

  /**
   * The target parameter is not final here because no anonymous listener captures it.
   */
  public OilCardVerificationStatusFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_logo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means this binding was already released, so repeating the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_content = null;
    target.iv_logo = null;
    target.tv_title = null;
    target.tv_number = null;
    target.tv_status = null;

    this.target = null;
  }
}
