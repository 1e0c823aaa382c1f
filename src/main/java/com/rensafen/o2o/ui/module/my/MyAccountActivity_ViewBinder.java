/*
 * Entry point for binding MyAccountActivity: bind creates a MyAccountActivity_ViewBinding for the
 * target and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAccountActivity_ViewBinder implements ViewBinder<MyAccountActivity> {
    @Override
    public Unbinder bind(Finder finder, MyAccountActivity target, Object source) {
        return new MyAccountActivity_ViewBinding<>(target, finder, source);
    }
}
