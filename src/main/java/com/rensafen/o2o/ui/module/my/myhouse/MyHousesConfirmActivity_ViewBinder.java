/*
 * Butter Knife view binder that creates the MyHousesConfirmActivity binding on top of the base
 * list activity's bindings.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesConfirmActivity_ViewBinder implements ViewBinder<MyHousesConfirmActivity> {
    public MyHousesConfirmActivity_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, MyHousesConfirmActivity target, Object source) {
        return new MyHousesConfirmActivity_ViewBinding(target, finder, source);
    }
}
