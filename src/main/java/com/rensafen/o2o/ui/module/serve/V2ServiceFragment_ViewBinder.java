/*
 * Lets ButterKnife bind a V2ServiceFragment by creating a V2ServiceFragment_ViewBinding for the
 * given target, finder and source; the returned object is the Unbinder for that binding.
 */
package com.rensafen.o2o.ui.module.serve;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V2ServiceFragment_ViewBinder implements ViewBinder<V2ServiceFragment> {
  @Override
  public Unbinder bind(Finder finder, V2ServiceFragment target, Object source) {
    return new V2ServiceFragment_ViewBinding<>(target, finder, source);
  }
}
