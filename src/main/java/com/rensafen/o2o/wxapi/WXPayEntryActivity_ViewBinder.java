/*
 * ButterKnife entry point for WXPayEntryActivity: bind casts the target and returns a new unbinder
 * that has already wired the views.
 */
package com.rensafen.o2o.wxapi;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WXPayEntryActivity_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(final Finder finder, final Object target, Object source) {
        // A target of any other type throws ClassCastException.
        return createUnbinder(finder, (WXPayEntryActivity)target, source);
    }

    public Unbinder createUnbinder(final Finder finder, WXPayEntryActivity target,
                                          Object source) {
        return new WXPayEntryActivityUnbinder<>(target, finder, source);
    }
}
