/*
 * Binds the house sale form of HouseSaleApplyActivity: nine input views are assigned to the
 * activity, and the community row and OK button are routed to its onClick. Both clickable views
 * are kept in fields so unbind can detach their listeners before clearing everything; a second
 * unbind throws.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class HouseSaleApplyActivity_ViewBinding<T extends HouseSaleApplyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the community row, which the activity
   * holds no field for.
   */
  private View viewCommunity;

  private View viewOk;

  public HouseSaleApplyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.et_room = finder.findRequiredViewAsType(source, R.id.et_room, "field 'et_room'", EditText.class);
    target.et_hall = finder.findRequiredViewAsType(source, R.id.et_hall, "field 'et_hall'", EditText.class);
    target.et_toilet = finder.findRequiredViewAsType(source, R.id.et_toilet, "field 'et_toilet'", EditText.class);
    target.et_area = finder.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", EditText.class);
    target.et_rent = finder.findRequiredViewAsType(source, R.id.et_rent, "field 'et_rent'", EditText.class);
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    view = finder.findRequiredView(source, R.id.ll_community, "method 'onClick'");
    viewCommunity = view;
    // Both listeners forward the tapped view to the activity's single onClick; the debouncing
    // listener drops taps arriving before the previous one has been handled, such as a fast double
    // tap on OK.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_community = null;
    target.et_room = null;
    target.et_hall = null;
    target.et_toilet = null;
    target.et_area = null;
    target.et_rent = null;
    target.radioGroup = null;
    target.et_realName = null;
    target.et_mobile = null;

    // Listeners are removed before the references are dropped so the views, if still alive, no
    // longer call into the released activity.
    viewCommunity.setOnClickListener(null);
    viewCommunity = null;
    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
