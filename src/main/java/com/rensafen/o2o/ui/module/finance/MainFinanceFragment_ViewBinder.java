/*
 * Supplies the ButterKnife ViewBinder for MainFinanceFragment. bind returns a
 * MainFinanceFragment_ViewBinding, which fills the fragment's view fields from the source.
 */
package com.rensafen.o2o.ui.module.finance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFinanceFragment_ViewBinder implements ViewBinder<MainFinanceFragment> {
  @Override public Unbinder bind(Finder finder, MainFinanceFragment target, Object source) {
    return new MainFinanceFragment_ViewBinding<>(target, finder, source);
  }
}
