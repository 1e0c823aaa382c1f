/*
 * Lets ButterKnife bind OilCardBindDetails3Fragment by constructing its ViewBinding with the
 * target, finder and source; that binding looks up the fragment's views.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OilCardBindDetails3Fragment_ViewBinder implements ViewBinder<com.rensafen.o2o.ui.module.my.OilCardBindDetails3Fragment> {
    @Override
	public Unbinder bind(Finder finder, com.rensafen.o2o.ui.module.my.OilCardBindDetails3Fragment target, Object source) {
        return new com.rensafen.o2o.ui.module.my.OilCardBindDetails3Fragment_ViewBinding<>(target, finder, source);
    }
}
