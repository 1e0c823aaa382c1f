/*
 * Serves as the bind entry point for WebViewJinKongActivity: each call returns a new binding that
 * wires that activity's views and can later be unbound.
 */
package com.rensafen.o2o.ui.module.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewJinKongActivity_ViewBinder implements ViewBinder<WebViewJinKongActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewJinKongActivity target, Object source) {
    return new WebViewJinKongActivity_ViewBinding<>(target, finder, source);
  }
}
