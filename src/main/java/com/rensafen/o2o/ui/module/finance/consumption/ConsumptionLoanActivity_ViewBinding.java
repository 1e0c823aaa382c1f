/*
 * Butter Knife view binding for ConsumptionLoanActivity. It finds the required next view, stores
 * it in the target's mNext as an XButton, and sends its clicks through a debouncing listener to
 * target.onClick. unbind undoes all of this once, and a second call throws.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.XButton;

/**
 * mNextView holds the raw view so that unbind can detach its listener after target.mNext has been
 * nulled. The target is cleared last, and that null target is what makes a repeated unbind throw
 * IllegalStateException.
 */
public class ConsumptionLoanActivity_ViewBinding<T extends ConsumptionLoanActivity> implements Unbinder {  protected T target;  private View mNextView;  public ConsumptionLoanActivity_ViewBinding(final T target, Finder finder, Object source) {    this.target = target;    View view;    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");    target.mNext = finder.castView(view, R.id.next, "field 'mNext'", XButton.class);    mNextView = view;    view.setOnClickListener(new DebouncingOnClickListener() {      @Override      public void doClick(View p0) {        target.onClick(p0);      }    });  }  @Override  public void unbind() {    T target = this.target;    if (target == null) throw new IllegalStateException("Bindings already cleared.");    target.mNext = null;    mNextView.setOnClickListener(null);    mNextView = null;    this.target = null;  }}
