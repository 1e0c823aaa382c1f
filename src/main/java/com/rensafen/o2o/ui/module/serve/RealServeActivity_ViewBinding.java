/*
 * Connects RealServeActivity's click handler to its ten shortcut views and later removes that
 * connection. The constructor finds each view by id in source, keeps it in a field, and gives it a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick, where the activity
 * switches on the view's id. unbind may run only once: it clears every listener, drops the view
 * references and nulls target, so a second call throws.
 */
package com.rensafen.o2o.ui.module.serve;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

// Generated code from Butter Knife. Do not modify!
public class RealServeActivity_ViewBinding<T extends RealServeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats null here as a sign that it has
   * already run.
   */
  protected T target;

  /**
   * Each view field is kept only so unbind can detach that view's listener.
   */
  private View myHouseView;

  private View scanView;

  private View familyCodeView;

  private View item1Tab1View;

  private View item1Tab2View;

  private View item1Tab3View;

  private View item2Tab1View;

  private View item2Tab2View;

  private View item2Tab3View;

  private View item2Tab4View;

  public RealServeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the bound method in that error.
    view = finder.findRequiredView(source, R.id.server_my_house, "method 'onClick'");
    myHouseView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, because the single onClick tells the shortcuts apart by
        // its id.
        target.onClick(p0);
      }
    });
    // Every remaining id repeats the same three steps, and only the field that stores the view
    // changes.
    view = finder.findRequiredView(source, R.id.server_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_family_code, "method 'onClick'");
    familyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item1_tab1, "method 'onClick'");
    item1Tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item1_tab2, "method 'onClick'");
    item1Tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item1_tab3, "method 'onClick'");
    item1Tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item2_tab1, "method 'onClick'");
    item2Tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item2_tab2, "method 'onClick'");
    item2Tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item2_tab3, "method 'onClick'");
    item2Tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_item2_tab4, "method 'onClick'");
    item2Tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching each listener stops these views from calling back into the activity once unbound.
    myHouseView.setOnClickListener(null);
    myHouseView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    familyCodeView.setOnClickListener(null);
    familyCodeView = null;
    item1Tab1View.setOnClickListener(null);
    item1Tab1View = null;
    item1Tab2View.setOnClickListener(null);
    item1Tab2View = null;
    item1Tab3View.setOnClickListener(null);
    item1Tab3View = null;
    item2Tab1View.setOnClickListener(null);
    item2Tab1View = null;
    item2Tab2View.setOnClickListener(null);
    item2Tab2View = null;
    item2Tab3View.setOnClickListener(null);
    item2Tab3View = null;
    item2Tab4View.setOnClickListener(null);
    item2Tab4View = null;

    // Cleared last, so a second unbind fails at the check above instead of reaching the now-null
    // view fields.
    this.target = null;
  }
}
