/*
 * Connects ReadDetailsActivity to its layout. The constructor fills the two panel fields and the
 * WebView field by id, and routes debounced clicks on the reload button to target.onClick. unbind
 * clears those fields and the listener, and can run once.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ReadDetailsActivity_ViewBinding<T extends ReadDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the reload button's listener.
   */
  private View view2131230891;

  public ReadDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ll_loading = finder.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.ll_reloading = finder.findRequiredViewAsType(source, R.id.ll_reloading, "field 'll_reloading'", LinearLayout.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view2131230891 = finder.findRequiredView(source, R.id.btn_re_load, "method 'onClick'");
    view2131230891.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after clearing throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_loading = null;
    target.ll_reloading = null;
    target.mWebView = null;

    view2131230891.setOnClickListener(null);
    view2131230891 = null;

    this.target = null;
  }
}
