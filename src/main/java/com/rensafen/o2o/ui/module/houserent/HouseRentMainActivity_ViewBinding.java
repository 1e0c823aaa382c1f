/*
 * Connects the three buttons of HouseRentMainActivity to its onClick method and later disconnects
 * them. The constructor looks up each view by id through the Finder, keeps it in a field and
 * attaches a DebouncingOnClickListener that forwards the clicked view to target.onClick. unbind
 * clears each listener and field and can succeed only once.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class HouseRentMainActivity_ViewBinding<T extends HouseRentMainActivity> implements Unbinder {
  /**
   * A null target marks that unbind has already run.
   */
  protected T target;

  private View view2131231227;

  private View view2131231226;

  private View view2131230871;

  public HouseRentMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the handler, so a failed lookup of a required view can report
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.house_sale, "method 'onClick'");
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.house_rent, "method 'onClick'");
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_contract, "method 'onClick'");
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one ends by setting target to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity through them.
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;

    this.target = null;
  }
}
