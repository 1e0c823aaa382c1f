/*
 * Connects OilCardAddActivity's layout to its fields and its click handler. The constructor looks
 * up each required view and stores it in the target's field. It routes clicks on image, tv_reload
 * and btn_next to the target's onClick through debouncing listeners, so a quick double tap is not
 * delivered twice. The clicked views are also kept here so that unbind can detach their listeners
 * and null every field, and unbind can run only once.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardAddActivity_ViewBinding<T extends OilCardAddActivity> implements Unbinder {
  protected T target;

  /**
   * These fields exist so unbind can clear the listeners; btn_next, held in view2131230887, has no
   * field on the target.
   */
  private View view2131230887;

  private View view2131231243;

  private View view2131232123;

  public OilCardAddActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_number = finder.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    // The description string goes into the exception findRequiredView throws when the layout lacks
    // this id, naming the field and method that needed it.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage' and method 'onClick'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'", ImageView.class);
    this.view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tv_reload' and method 'onClick'");
    target.tv_reload = finder.castView(view, R.id.tv_reload, "field 'tv_reload'", TextView.class);
    this.view2131232123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    this.view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_number = null;
    target.mImage = null;
    target.tv_reload = null;
    target.mProgressBar = null;

    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;

    this.target = null;
  }
}
