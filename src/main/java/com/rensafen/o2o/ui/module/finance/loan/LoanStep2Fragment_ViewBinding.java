/*
 * ButterKnife binding that assigns LoanStep2Fragment's annotated view fields and click handlers
 * from views found in source, and reverses that in unbind. The constructor sets every @BindView
 * field and puts a debouncing click listener on each choose-bank view, forwarding to the
 * fragment's onClick. unbind nulls those fields, detaches the listeners and can succeed only once.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

/**
 * 银行卡信息
 */
public class LoanStep2Fragment_ViewBinding<T extends LoanStep2Fragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View viewChooseBank1;

  private View viewChooseBank2;

  public LoanStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a view missing from source, or of the wrong type, fails here, and
    // the quoted description names the field in the error.
    target.mTvName1 = finder.findRequiredViewAsType(source, R.id.step2_name1, "field 'mTvName1'", EditText.class);
    target.mEtDfHolderId = finder.findRequiredViewAsType(source, R.id.step2_bank_id_sk, "field 'mEtDfHolderId'", EditText.class);
    target.mTvBankName1 = finder.findRequiredViewAsType(source, R.id.step2_bank1_name, "field 'mTvBankName1'", TextView.class);
    target.mEtBank1Num = finder.findRequiredViewAsType(source, R.id.step2_bank_card_num1, "field 'mEtBank1Num'", EditText.class);
    target.mEtDFPhone = finder.findRequiredViewAsType(source, R.id.step2_bank_card_phone_sk, "field 'mEtDFPhone'", EditText.class);
    target.mTvName2 = finder.findRequiredViewAsType(source, R.id.step2_name2, "field 'mTvName2'", TextView.class);
    target.mTvBankName2 = finder.findRequiredViewAsType(source, R.id.step2_bank2_name, "field 'mTvBankName2'", TextView.class);
    target.mEtBank2Num = finder.findRequiredViewAsType(source, R.id.step2_bank_card_num2, "field 'mEtBank2Num'", EditText.class);
    target.mEtDKPhone = finder.findRequiredViewAsType(source, R.id.step2_bank_card_phone_dk, "field 'mEtDKPhone'", EditText.class);
    target.mSpinnerType = finder.findRequiredViewAsType(source, R.id.choose_type, "field 'mSpinnerType'", Spinner.class);
    target.mReceiveContainer = finder.findRequiredViewAsType(source, R.id.bank_info_container, "field 'mReceiveContainer'", LinearLayout.class);
    target.mSKBankHolderId = finder.findRequiredViewAsType(source, R.id.step2_bank_id, "field 'mSKBankHolderId'", LinearLayout.class);
    viewChooseBank1 = finder.findRequiredView(source, R.id.step2_choose_bank1, "method 'onClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens the bank
    // picker once.
    viewChooseBank1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewChooseBank2 = finder.findRequiredView(source, R.id.step2_choose_bank2, "method 'onClick'");
    viewChooseBank2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Because these fields are nulled here, the fragment's delayed runnable and utilData
    // null-check its views.
    target.mTvName1 = null;
    target.mEtDfHolderId = null;
    target.mTvBankName1 = null;
    target.mEtBank1Num = null;
    target.mEtDFPhone = null;
    target.mTvName2 = null;
    target.mTvBankName2 = null;
    target.mEtBank2Num = null;
    target.mEtDKPhone = null;
    target.mSpinnerType = null;
    target.mReceiveContainer = null;
    target.mSKBankHolderId = null;

    viewChooseBank1.setOnClickListener(null);
    viewChooseBank1 = null;
    viewChooseBank2.setOnClickListener(null);
    viewChooseBank2 = null;

    this.target = null;
  }
}
