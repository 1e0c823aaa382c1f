/*
 * Creates the V2HomeFragment_ViewBinding that attaches layout views and click handlers to a
 * V2HomeFragment for the given finder and source.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V2HomeFragment_ViewBinder implements ViewBinder<V2HomeFragment> {
  @Override public Unbinder bind(Finder finder, V2HomeFragment target, Object source) {
    return new V2HomeFragment_ViewBinding<>(target, finder, source);
  }
}
