/*
 * Hands ButterKnife a new binding object for the fund record list screen.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFundRecordListActivity_ViewBinder implements ViewBinder<MyFundRecordListActivity> {

  @Override public Unbinder bind(Finder finder, MyFundRecordListActivity target, Object source) {
    return new MyFundRecordListActivity_ViewBinding<>(target, finder, source);
  }
}
