/*
 * Assigns ConsumptionStep3Fragment's four view fields from source and clears them on unbind, which
 * may run only once.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ConsumptionStep3Fragment_ViewBinding<T extends ConsumptionStep3Fragment> implements Unbinder {
  protected T target;

  public ConsumptionStep3Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing view, or one of another type, throws at once with the
    // field named in the message.
    target.mSpinner = finder.findRequiredViewAsType(source, R.id.step3_spinner, "field 'mSpinner'", Spinner.class);
    target.mSpinnerCycle = finder.findRequiredViewAsType(source, R.id.step3_spinner_cycle, "field 'mSpinnerCycle'", Spinner.class);
    target.mTvCumsMgr = finder.findRequiredViewAsType(source, R.id.step3_cumstomer_manager, "field 'mTvCumsMgr'", TextView.class);
    target.mEtLoan = finder.findRequiredViewAsType(source, R.id.step3_loan_money, "field 'mEtLoan'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target at the end makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpinner = null;
    target.mSpinnerCycle = null;
    target.mTvCumsMgr = null;
    target.mEtLoan = null;

    this.target = null;
  }
}
