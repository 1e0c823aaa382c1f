/*
 * Looks up each widget of HouseRentApplyActivity in the given source and stores it in the
 * activity's fields. It then wires the community row and the confirm button to the activity's
 * single onClick. The two clickable views are kept so that unbind can detach their listeners.
 * unbind clears every field and throws if called a second time.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class HouseRentApplyActivity_ViewBinding<T extends HouseRentApplyActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target means the binding has already been released.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the community row's click listener.
   */
  private View view2131231349;

  /**
   * Kept only so that unbind can remove the confirm button's click listener.
   */
  private View view2131230888;

  public HouseRentApplyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup names its field in the description, so a missing or wrongly typed view reports
    // which field failed.
    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.et_room = finder.findRequiredViewAsType(source, R.id.et_room, "field 'et_room'", EditText.class);
    target.et_hall = finder.findRequiredViewAsType(source, R.id.et_hall, "field 'et_hall'", EditText.class);
    target.et_toilet = finder.findRequiredViewAsType(source, R.id.et_toilet, "field 'et_toilet'", EditText.class);
    target.et_area = finder.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", EditText.class);
    target.et_rent = finder.findRequiredViewAsType(source, R.id.et_rent, "field 'et_rent'", EditText.class);
    target.cb_device1 = finder.findRequiredViewAsType(source, R.id.cb_device1, "field 'cb_device1'", CheckBox.class);
    target.cb_device2 = finder.findRequiredViewAsType(source, R.id.cb_device2, "field 'cb_device2'", CheckBox.class);
    target.cb_device3 = finder.findRequiredViewAsType(source, R.id.cb_device3, "field 'cb_device3'", CheckBox.class);
    target.cb_device4 = finder.findRequiredViewAsType(source, R.id.cb_device4, "field 'cb_device4'", CheckBox.class);
    target.cb_device5 = finder.findRequiredViewAsType(source, R.id.cb_device5, "field 'cb_device5'", CheckBox.class);
    target.cb_device6 = finder.findRequiredViewAsType(source, R.id.cb_device6, "field 'cb_device6'", CheckBox.class);
    target.cb_device7 = finder.findRequiredViewAsType(source, R.id.cb_device7, "field 'cb_device7'", CheckBox.class);
    target.cb_device8 = finder.findRequiredViewAsType(source, R.id.cb_device8, "field 'cb_device8'", CheckBox.class);
    target.et_realName = finder.findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
    target.et_mobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    view = finder.findRequiredView(source, R.id.ll_community, "method 'onClick'");
    view2131231349 = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // does not run onClick twice. Both views forward to the same method, which tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131230888 = view;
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
    // Stops a second unbind, which would otherwise work on references already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_community = null;
    target.et_room = null;
    target.et_hall = null;
    target.et_toilet = null;
    target.et_area = null;
    target.et_rent = null;
    target.cb_device1 = null;
    target.cb_device2 = null;
    target.cb_device3 = null;
    target.cb_device4 = null;
    target.cb_device5 = null;
    target.cb_device6 = null;
    target.cb_device7 = null;
    target.cb_device8 = null;
    target.et_realName = null;
    target.et_mobile = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    view2131231349.setOnClickListener(null);
    view2131231349 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;

    this.target = null;
  }
}
