/*
 * Connects ConsumptionStep2Fragment's bound fields and its click handler to views found in source,
 * and undoes this on unbind. The constructor assigns eight view fields and hooks both
 * bank-choosing rows to the fragment's onClick. unbind clears all of them again and may run only
 * once.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ConsumptionStep2Fragment_ViewBinding<T extends ConsumptionStep2Fragment> implements Unbinder {
  protected T target;

  private View viewStep2ChooseBank1;

  private View viewStep2ChooseBank2;

  public ConsumptionStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view, or one of another type, makes ButterKnife throw at
    // once with the field named in the message.
    target.mTvName1 = finder.findRequiredViewAsType(source, R.id.step2_name1, "field 'mTvName1'", TextView.class);
    target.mTvName2 = finder.findRequiredViewAsType(source, R.id.step2_name2, "field 'mTvName2'", TextView.class);
    target.mTvBankName1 = finder.findRequiredViewAsType(source, R.id.step2_bank1_name, "field 'mTvBankName1'", TextView.class);
    target.mTvBankName2 = finder.findRequiredViewAsType(source, R.id.step2_bank2_name, "field 'mTvBankName2'", TextView.class);
    target.mEtBank1Num = finder.findRequiredViewAsType(source, R.id.step2_bank_card_num1, "field 'mEtBank1Num'", EditText.class);
    target.mEtBank2Num = finder.findRequiredViewAsType(source, R.id.step2_bank_card_num2, "field 'mEtBank2Num'", EditText.class);
    target.tv_protocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    // The two rows are kept in fields so that unbind can detach their listeners later.
    view = finder.findRequiredView(source, R.id.step2_choose_bank1, "method 'onClick'");
    viewStep2ChooseBank1 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap starts the bank picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step2_choose_bank2, "method 'onClick'");
    viewStep2ChooseBank2 = view;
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
    // target is nulled at the end, so a second unbind throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName1 = null;
    target.mTvName2 = null;
    target.mTvBankName1 = null;
    target.mTvBankName2 = null;
    target.mEtBank1Num = null;
    target.mEtBank2Num = null;
    target.tv_protocol = null;
    target.cb_agree = null;

    // Removing the listeners drops the views' reference to the fragment through the anonymous
    // classes.
    viewStep2ChooseBank1.setOnClickListener(null);
    viewStep2ChooseBank1 = null;
    viewStep2ChooseBank2.setOnClickListener(null);
    viewStep2ChooseBank2 = null;

    this.target = null;
  }
}
