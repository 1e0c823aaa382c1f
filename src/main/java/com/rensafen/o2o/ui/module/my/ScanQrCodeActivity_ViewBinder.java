/*
 * Supplies the ViewBinder for ScanQrCodeActivity: bind returns a ScanQrCodeActivity_ViewBinding
 * for the given target and source.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScanQrCodeActivity_ViewBinder implements ViewBinder<ScanQrCodeActivity> {
	@Override
	public Unbinder bind(Finder finder, ScanQrCodeActivity target, Object source) {
		return new ScanQrCodeActivity_ViewBinding<>(target, finder, source);
	}
}
