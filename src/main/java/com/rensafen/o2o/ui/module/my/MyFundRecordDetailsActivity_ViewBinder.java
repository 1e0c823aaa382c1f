/*
 * Entry point for binding MyFundRecordDetailsActivity: bind creates a
 * MyFundRecordDetailsActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFundRecordDetailsActivity_ViewBinder implements ViewBinder<MyFundRecordDetailsActivity> {
    @Override
    public Unbinder bind(Finder finder, MyFundRecordDetailsActivity target, Object source) {
        return new MyFundRecordDetailsActivity_ViewBinding<>(target, finder, source);
    }
}
