/*
 * Binds HouseListActivity's list, pull-to-refresh layout, scrolling header and top tool container
 * into its fields. It also wires six clickable views, the middle title and five top tool tabs,
 * each through a debounced listener to the activity's single onClick. The constructor fails if any
 * of these ids is missing from the layout. The clicked views are kept so unbind can remove their
 * listeners; unbind then nulls everything and throws if called again.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

public class HouseListActivity_ViewBinding<T extends HouseListActivity> implements Unbinder {
  protected T target;

  private View viewMiddleTitle;

  private View viewTopToolTab1;

  private View viewTopToolTab2;

  private View viewTopToolTab3;

  private View viewTopToolTab4;

  private View viewTopToolTab5;

  public HouseListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Written directly into the activity, so these fields must not be private there.
    target.mRV = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mRefresh'", PullRefreshLayout.class);
    target.mTopHeader = finder.findRequiredView(source, R.id.scrolling_header, "field 'mTopHeader'");
    target.mTopToolView = finder.findRequiredView(source, R.id.top_tool_container, "field 'mTopToolView'");
    // view is reused for each clickable lookup, and its value is copied into a dedicated field
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.middle_title, "method 'onClick'");
    viewMiddleTitle = view;
    // All six listeners call the same onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_tool_tab1, "method 'onClick'");
    viewTopToolTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_tool_tab2, "method 'onClick'");
    viewTopToolTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_tool_tab3, "method 'onClick'");
    viewTopToolTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_tool_tab4, "method 'onClick'");
    viewTopToolTab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_tool_tab5, "method 'onClick'");
    viewTopToolTab5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call; the target reference is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRV = null;
    target.mRefresh = null;
    target.mTopHeader = null;
    target.mTopToolView = null;

    // Listeners are detached first, so a late tap cannot reach an unbound activity.
    viewMiddleTitle.setOnClickListener(null);
    viewMiddleTitle = null;
    viewTopToolTab1.setOnClickListener(null);
    viewTopToolTab1 = null;
    viewTopToolTab2.setOnClickListener(null);
    viewTopToolTab2 = null;
    viewTopToolTab3.setOnClickListener(null);
    viewTopToolTab3 = null;
    viewTopToolTab4.setOnClickListener(null);
    viewTopToolTab4 = null;
    viewTopToolTab5.setOnClickListener(null);
    viewTopToolTab5 = null;

    this.target = null;
  }
}
