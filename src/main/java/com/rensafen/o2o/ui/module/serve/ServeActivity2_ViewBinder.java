/*
 * Binds a ServeActivity2 by creating a ServeActivity2_ViewBinding for the given finder and source,
 * which also serves as the Unbinder.
 */
package com.rensafen.o2o.ui.module.serve;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServeActivity2_ViewBinder implements ViewBinder<ServeActivity2> {
    @Override
    public Unbinder bind(Finder finder, ServeActivity2 target, Object source) {
        return new ServeActivity2_ViewBinding<>(target, finder, source);
    }
}
