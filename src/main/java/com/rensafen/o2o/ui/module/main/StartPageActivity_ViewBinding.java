/*
 * Looks up the required ImageView with id image and stores it in StartPageActivity's image field.
 * Unbind nulls that field and the stored target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.rensafen.o2o.ui.module.main;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class StartPageActivity_ViewBinding<T extends StartPageActivity> implements Unbinder {
  protected T target;

  public StartPageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
