/*
 * Butter Knife view binder that creates the MyHousesAuthActivity binding, which looks up the views
 * in source and wires the click handlers.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyHousesAuthActivity_ViewBinder implements ViewBinder<MyHousesAuthActivity> {
    public MyHousesAuthActivity_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, MyHousesAuthActivity target, Object source) {
        return new MyHousesAuthActivity_ViewBinding(target, finder, source);
    }
}
