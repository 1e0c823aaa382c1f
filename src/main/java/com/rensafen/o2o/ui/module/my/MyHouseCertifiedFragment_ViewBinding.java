/*
 * Binds the three house labels and the unbind button into the fragment's fields. Clicks are not
 * bound here, because the fragment sets its own listener once it has parsed its JSON.
 */
package com.rensafen.o2o.ui.module.my;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseCertifiedFragment_ViewBinding<T extends MyHouseCertifiedFragment> implements Unbinder {
  protected T target;

  public MyHouseCertifiedFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.tv_unit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_roomNo = finder.findRequiredViewAsType(source, R.id.tv_roomNo, "field 'tv_roomNo'", TextView.class);
    // Required lookup: the layout must contain a Button with this id, or binding fails before
    // onViewCreated reads the JSON.
    target.btn_unbind = finder.findRequiredViewAsType(source, R.id.btn_unbind, "field 'btn_unbind'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_community = null;
    target.tv_unit = null;
    target.tv_roomNo = null;
    target.btn_unbind = null;

    this.target = null;
  }
}
