/*
 * Starts ButterKnife binding for SmartVoiceActivity: bind creates a SmartVoiceActivity_ViewBinding
 * for the target and returns it as the Unbinder.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmartVoiceActivity_ViewBinder implements ViewBinder<SmartVoiceActivity> {
  @Override public Unbinder bind(Finder finder, SmartVoiceActivity target, Object source) {
    return new SmartVoiceActivity_ViewBinding<>(target, finder, source);
  }
}
