/*
 * Connects three clickable views of a WebViewActivity to its onClick method and later disconnects
 * them. The constructor finds each view by id in the source through the Finder, keeps a reference,
 * and installs a debouncing listener that passes the clicked view to target.onClick. unbind undoes
 * this and clears target, so it can run only once per binding.
 */
package com.rensafen.o2o.ui.module.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View bottomFunc1;

  private View bottomFunc2;

  private View toolbarFunc;

  public WebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string is used only in
    // that failure message.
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
    // target is nulled at the end of unbind, so a second call stops here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // holds the target activity and would otherwise stay attached to the view.
    bottomFunc1.setOnClickListener(null);
    bottomFunc1 = null;
    bottomFunc2.setOnClickListener(null);
    bottomFunc2 = null;
    toolbarFunc.setOnClickListener(null);
    toolbarFunc = null;

    this.target = null;
  }
}
