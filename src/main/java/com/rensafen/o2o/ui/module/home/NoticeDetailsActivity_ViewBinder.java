/*
 * Creates the NoticeDetailsActivity view binding for a given target and view source, through
 * Butter Knife's ViewBinder interface.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoticeDetailsActivity_ViewBinder implements ViewBinder<NoticeDetailsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final NoticeDetailsActivity target, Object source) {
    return new NoticeDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
