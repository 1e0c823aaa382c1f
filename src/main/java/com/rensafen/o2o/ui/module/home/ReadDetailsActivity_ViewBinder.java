/*
 * Gives ButterKnife a binding for ReadDetailsActivity by building a
 * ReadDetailsActivity_ViewBinding from the same target, finder and source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadDetailsActivity_ViewBinder implements ViewBinder<ReadDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ReadDetailsActivity target, Object source) {
    return new ReadDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
