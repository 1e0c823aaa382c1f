/*
 * Binds et_feedback and tv_cellName into FeedbackActivity and routes clicks on tv_cellName, btn_ok
 * and help to its onClick through DebouncingOnClickListener. Each clickable view is kept in its
 * own field so unbind can remove its listener. unbind then nulls the views and the target, and a
 * second call throws IllegalStateException.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are held only so unbind can detach their listeners.
   */
  private View cellNameView;

  private View okView;

  private View helpView;

  public FeedbackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_feedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    // tv_cellName is both a bound field and a click source, so one findRequiredView lookup serves
    // both, and castView then checks it is a TextView.
    View view = finder.findRequiredView(source, R.id.tv_cellName, "field 'tv_cellName' and method 'onClick'");
    target.tv_cellName = finder.castView(view, R.id.tv_cellName, "field 'tv_cellName'", TextView.class);
    cellNameView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards the view
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_feedback = null;
    target.tv_cellName = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    cellNameView.setOnClickListener(null);
    cellNameView = null;
    okView.setOnClickListener(null);
    okView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}
