/*
 * Binds a MyOrderCommentActivity by returning a MyOrderCommentActivity_ViewBinding built from the
 * target, finder and source.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderCommentActivity_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.my.MyOrderCommentActivity> {
    @Override public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.my.MyOrderCommentActivity target, Object source) {
        return new MyOrderCommentActivity_ViewBinding<>(target, finder, source);
    }
}
