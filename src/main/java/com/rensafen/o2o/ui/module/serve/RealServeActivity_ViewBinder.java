/*
 * Acts as Butter Knife's entry point for RealServeActivity: bind creates the matching
 * RealServeActivity_ViewBinding, which wires the click listeners and is returned as the Unbinder
 * that later releases them.
 */
package com.rensafen.o2o.ui.module.serve;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RealServeActivity_ViewBinder implements ViewBinder<RealServeActivity> {
  @Override public Unbinder bind(Finder finder, RealServeActivity target, Object source) {
    return new RealServeActivity_ViewBinding<>(target, finder, source);
  }
}
