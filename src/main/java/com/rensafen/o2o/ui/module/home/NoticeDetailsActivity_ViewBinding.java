/*
 * Connects NoticeDetailsActivity's annotated fields and its reload click to views found in the
 * source, and undoes this in unbind. The constructor looks up each required view and stores it in
 * the activity's fields. Clicks on the reload button pass through a debouncing listener to
 * target.onClick. unbind clears the fields, the listener and the target, so a second call throws.
 */
package com.rensafen.o2o.ui.module.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class NoticeDetailsActivity_ViewBinding<T extends NoticeDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * This reference is kept only so that unbind can detach the click listener from the reload
   * button.
   */
  private View view2131230891;

  public NoticeDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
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
    // A null target means unbind already ran, so repeated unbinding fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_loading = null;
    target.ll_reloading = null;
    target.mWebView = null;

    view2131230891.setOnClickListener(null);
    view2131230891 = null;

    this.target = null;
  }
}
