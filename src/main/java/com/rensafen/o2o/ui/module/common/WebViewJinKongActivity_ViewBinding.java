/*
 * Binds the two bottom views and the toolbar view of a WebViewJinKongActivity to its single
 * onClick handler, which tells them apart by the clicked view. The constructor looks up each
 * required view, stores it, and attaches a debouncing listener that forwards to target.onClick.
 * unbind detaches all three listeners and drops target, so it must follow construction exactly
 * once.
 */
package com.rensafen.o2o.ui.module.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class WebViewJinKongActivity_ViewBinding<T extends WebViewJinKongActivity> implements Unbinder {
  protected T target;

  private View bottomFunc1;

  private View bottomFunc2;

  private View toolbarFunc;

  public WebViewJinKongActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id fails here; the quoted text only names the required use in the error message.
    view = finder.findRequiredView(source, R.id.bottom_func1, "method 'onClick'");
    bottomFunc1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_func2, "method 'onClick'");
    bottomFunc2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_func, "method 'onClick'");
    toolbarFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener first breaks the view's link to the anonymous class that captured
    // target.
    bottomFunc1.setOnClickListener(null);
    bottomFunc1 = null;
    bottomFunc2.setOnClickListener(null);
    bottomFunc2 = null;
    toolbarFunc.setOnClickListener(null);
    toolbarFunc = null;

    this.target = null;
  }
}
