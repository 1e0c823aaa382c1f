/*
 * Lets ButterKnife bind OilCardHasCardFragment by constructing OilCardHasCardFragment_ViewBinding
 * with the target, finder and source; the returned Unbinder later releases them.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardHasCardFragment_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.my.OilCardHasCardFragment> {
    @Override
	public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.my.OilCardHasCardFragment target, Object source) {
        return new com.rensafen.o2o.ui.module.my.OilCardHasCardFragment_ViewBinding<>(target, finder, source);
    }
}
