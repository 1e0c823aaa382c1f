/*
 * Binds LoanStep1Fragment's three spinners and five text fields from the given source, failing if
 * any view is absent or of the wrong type, and clears them all on unbind.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class LoanStep1Fragment_ViewBinding<T extends LoanStep1Fragment> implements Unbinder {
  protected T target;

  public LoanStep1Fragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source, using the quoted field
    // name in its message.
    target.mIdSpinner = finder.findRequiredViewAsType(source, R.id.step1_spinner, "field 'mIdSpinner'", Spinner.class);
    target.mEduSpinner = finder.findRequiredViewAsType(source, R.id.step1_spinner2, "field 'mEduSpinner'", Spinner.class);
    target.mMarriageSpinner = finder.findRequiredViewAsType(source, R.id.step1_spinner3, "field 'mMarriageSpinner'", Spinner.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.loan_name, "field 'mEtName'", EditText.class);
    target.mEtIdNum = finder.findRequiredViewAsType(source, R.id.loan_id_number, "field 'mEtIdNum'", EditText.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.loan_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtAddr = finder.findRequiredViewAsType(source, R.id.loan_addr, "field 'mEtAddr'", EditText.class);
    target.mEtFrom = finder.findRequiredViewAsType(source, R.id.from, "field 'mEtFrom'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree; they must not be
    // used until binding runs again.
    target.mIdSpinner = null;
    target.mEduSpinner = null;
    target.mMarriageSpinner = null;
    target.mEtName = null;
    target.mEtIdNum = null;
    target.mEtMobile = null;
    target.mEtAddr = null;
    target.mEtFrom = null;

    this.target = null;
  }
}
