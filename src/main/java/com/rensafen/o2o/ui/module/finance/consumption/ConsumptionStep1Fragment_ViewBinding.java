/*
 * Binds the fields of a ConsumptionStep1Fragment from a source view: three EditTexts, two
 * RadioButtons and a LinearLayout container. It also sends clicks on add_loan_info_item to
 * target.onClick. unbind reverses each step, and the binding can be cleared only once.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ConsumptionStep1Fragment_ViewBinding<T extends ConsumptionStep1Fragment> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the click listener from the same view it was attached to.
   */
  private View view2131230776;

  public ConsumptionStep1Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup: a missing id or a view of the wrong type fails here, not later in the
    // fragment.
    target.mEtName = finder.findRequiredViewAsType(source, R.id.name, "field 'mEtName'", EditText.class);
    target.mEtIdCard = finder.findRequiredViewAsType(source, R.id.id_card, "field 'mEtIdCard'", EditText.class);
    target.mEtPhoneNum = finder.findRequiredViewAsType(source, R.id.phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mRBMale = finder.findRequiredViewAsType(source, R.id.radio_male, "field 'mRBMale'", RadioButton.class);
    target.mRBFemale = finder.findRequiredViewAsType(source, R.id.radio_female, "field 'mRBFemale'", RadioButton.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.loan_info_container, "field 'mContainer'", LinearLayout.class);
    view2131230776 = finder.findRequiredView(source, R.id.add_loan_info_item, "method 'onClick'");
    // The debouncing listener ignores rapid repeat taps before calling the fragment's onClick.
    view2131230776.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mEtIdCard = null;
    target.mEtPhoneNum = null;
    target.mRBMale = null;
    target.mRBFemale = null;
    target.mContainer = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;

    this.target = null;
  }
}
