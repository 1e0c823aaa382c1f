/*
 * Binds a MyOrderActivity by returning a MyOrderActivity_ViewBinding, which looks up the
 * activity's views from source through finder.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderActivity_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.my.MyOrderActivity> {
    @Override public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.my.MyOrderActivity target, Object source) {
        return new MyOrderActivity_ViewBinding<>(target, finder, source);
    }
}
