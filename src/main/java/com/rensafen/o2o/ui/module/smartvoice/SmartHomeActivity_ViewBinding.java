/*
 * Connects SmartHomeActivity to its layout. The constructor puts the required img view into mImg
 * and gives both buttons debouncing click listeners that forward to onClick. unbind clears mImg,
 * the listeners and the stored views, and nulls target.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class SmartHomeActivity_ViewBinding<T extends SmartHomeActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept so unbind can remove their click listeners.
   */
  private View view2131230902;

  private View view2131230903;

  public SmartHomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    view2131230902 = finder.findRequiredView(source, R.id.btn_voice_answer, "method 'onClick'");
    view2131230902.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131230903 = finder.findRequiredView(source, R.id.btn_voice_service, "method 'onClick'");
    view2131230903.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mImg = null;

    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;

    this.target = null;
  }
}
