/*
 * Supplies the Unbinder for an OpenDoor2Activity by creating its view binding, which attaches all
 * the click listeners.
 */
package com.rensafen.o2o.ui.module.door;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenDoor2Activity_ViewBinder implements ViewBinder<OpenDoor2Activity> {
  @Override
  public Unbinder bind(Finder finder, OpenDoor2Activity target, Object source) {
    return new OpenDoor2Activity_ViewBinding<>(target, finder, source);
  }
}
