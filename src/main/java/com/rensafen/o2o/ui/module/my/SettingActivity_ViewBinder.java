/*
 * Supplies the ViewBinder for SettingActivity: bind returns a SettingActivity_ViewBinding tied to
 * the given target and source.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
	@Override
	public Unbinder bind(Finder finder, SettingActivity target, Object source) {
		return new SettingActivity_ViewBinding<>(target, finder, source);
	}
}
