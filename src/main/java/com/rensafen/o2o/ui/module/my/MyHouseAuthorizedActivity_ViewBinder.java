/*
 * Hands ButterKnife a new binding object for the house certification form screen.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHouseAuthorizedActivity_ViewBinder implements ViewBinder<MyHouseAuthorizedActivity> {

  @Override public Unbinder bind(Finder finder, MyHouseAuthorizedActivity target, Object source) {
    return new MyHouseAuthorizedActivity_ViewBinding<>(target, finder, source);
  }
}
