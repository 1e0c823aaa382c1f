/*
 * Binds GoodsImageDetailsFragment.mWebView to the CustWebView with id webView and drops that
 * reference in unbind; unbind may run only once, as the target check throws after target has been
 * cleared.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.home.verticalslide.CustWebView;

public class GoodsImageDetailsFragment_ViewBinding<T extends GoodsImageDetailsFragment> implements Unbinder {
  protected T target;

  public GoodsImageDetailsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CustWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
