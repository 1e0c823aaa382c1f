/*
 * Binds an AliPayActivity by creating an AliPayActivity_ViewBinding, which looks up the views and
 * sets the listeners. The binding is returned as the Unbinder for later release.
 */
package com.rensafen.o2o.ui.module.aliPay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliPayActivity_ViewBinder implements ViewBinder<AliPayActivity> {
    @Override
    public Unbinder bind(Finder finder, AliPayActivity target, Object source) {
        return new AliPayActivity_ViewBinding<>(target, finder, source);
    }
}
