/*
 * Connects MallH5Activity's web view and its share and close views to their layout ids, and sends
 * clicks on both views to the activity's onClick. unbind undoes this, and it can run only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MallH5Activity_ViewBinding<T extends MallH5Activity> implements Unbinder {
  protected T target;

  public MallH5Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.tv_share = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_close = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'onClick'");
    // Both views share one listener, and target.onClick tells them apart by the view it receives.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    target.tv_share.setOnClickListener(listener);
    target.tv_close.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are cleared before the fields are set to null, because the views are reached
    // through those fields.
    target.tv_share.setOnClickListener(null);
    target.tv_close.setOnClickListener(null);
    target.mWebView = null;
    target.tv_share = null;
    target.tv_close = null;

    this.target = null;
  }
}
