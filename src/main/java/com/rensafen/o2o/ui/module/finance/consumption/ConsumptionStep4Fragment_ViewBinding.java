/*
 * Binds ConsumptionStep4Fragment's views: the constructor finds nine required views in the source,
 * stores each in the fragment's matching field, and gives the seven document rows debounced click
 * listeners that call the fragment's onClick. It keeps its own reference to each clickable view so
 * that unbind can detach the listeners after clearing the fragment's fields. unbind works once; a
 * second call finds target null and throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

// Generated code from Butter Knife. Do not modify!
public class ConsumptionStep4Fragment_ViewBinding<T extends ConsumptionStep4Fragment> implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this row's listener; there is one such field for each of the
   * seven clickable rows.
   */
  private View view2131231918;

  private View view2131231920;

  private View view2131231922;

  private View view2131231921;

  private View view2131231923;

  private View view2131231917;

  private View view2131231919;

  public ConsumptionStep4Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.step4_id_card, "field 'mTvIDCard' and method 'onClick'");
    target.mTvIDCard = finder.castView(view, R.id.step4_id_card, "field 'mTvIDCard'", TextView.class);
    view2131231918 = view;
    // Butter Knife's debouncing listener ignores a second click that comes right after one it has
    // just handled, so a quick double tap opens the upload screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_personal_credit, "field 'mTvCredit' and method 'onClick'");
    target.mTvCredit = finder.castView(view, R.id.step4_personal_credit, "field 'mTvCredit'", TextView.class);
    view2131231920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_provement_income, "field 'mTvIncome' and method 'onClick'");
    target.mTvIncome = finder.castView(view, R.id.step4_provement_income, "field 'mTvIncome'", TextView.class);
    view2131231922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_provement_asset, "field 'mTvAsset' and method 'onClick'");
    target.mTvAsset = finder.castView(view, R.id.step4_provement_asset, "field 'mTvAsset'", TextView.class);
    view2131231921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_provement_other, "field 'mTvOhter' and method 'onClick'");
    target.mTvOhter = finder.castView(view, R.id.step4_provement_other, "field 'mTvOhter'", TextView.class);
    view2131231923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_household_register, "field 'mTvHousehold' and method 'onClick'");
    target.mTvHousehold = finder.castView(view, R.id.step4_household_register, "field 'mTvHousehold'", TextView.class);
    view2131231917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step4_marriage_certificate, "field 'mTvMarriage' and method 'onClick'");
    target.mTvMarriage = finder.castView(view, R.id.step4_marriage_certificate, "field 'mTvMarriage'", TextView.class);
    view2131231919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The consent views only get their fields set here; the fragment attaches their listeners
    // itself in initProtocol.
    target.tv_protocol = finder.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.cb_agree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvIDCard = null;
    target.mTvCredit = null;
    target.mTvIncome = null;
    target.mTvAsset = null;
    target.mTvOhter = null;
    target.mTvHousehold = null;
    target.mTvMarriage = null;
    target.tv_protocol = null;
    target.cb_agree = null;

    // Listeners are cleared through the kept view references, because the target fields were set
    // to null just above.
    view2131231918.setOnClickListener(null);
    view2131231918 = null;
    view2131231920.setOnClickListener(null);
    view2131231920 = null;
    view2131231922.setOnClickListener(null);
    view2131231922 = null;
    view2131231921.setOnClickListener(null);
    view2131231921 = null;
    view2131231923.setOnClickListener(null);
    view2131231923 = null;
    view2131231917.setOnClickListener(null);
    view2131231917 = null;
    view2131231919.setOnClickListener(null);
    view2131231919 = null;

    this.target = null;
  }
}
