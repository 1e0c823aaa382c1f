/*
 * Builds the view binding for MyHouseCertifiedFragment by handing the finder, target and source to
 * its binding class.
 */
package com.rensafen.o2o.ui.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("all")
public final class MyHouseCertifiedFragment_ViewBinder implements ViewBinder<MyHouseCertifiedFragment> {
  @Override public Unbinder bind(Finder finder, MyHouseCertifiedFragment target, Object source) {
    return new MyHouseCertifiedFragment_ViewBinding<>(target, finder, source);
  }
}
