/*
 * Binds HouseDetailActivity's views and clicks. The constructor looks up each required view by id
 * and writes it straight into the activity's protected fields. It then attaches debounced click
 * listeners to three views, all routed to the activity's onClick. References to those clicked
 * views are kept so unbind can detach their listeners. unbind nulls every field and listener and
 * may run only once.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;
import com.rensafen.o2o.R;

public class HouseDetailActivity_ViewBinding<T extends HouseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewUndefinedBack;

  private View viewHouseContract;

  private View viewHouseBottomTool;

  public HouseDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired lookups throw an exception naming the field when the id is missing from the
    // layout, so a renamed id fails at bind time.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll_container, "field 'mScrollView'", NestedScrollView.class);
    target.mTitleContainer = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mVP = finder.findRequiredViewAsType(source, R.id.house_detail_viewpager, "field 'mVP'", ViewPager.class);
    target.mTvProgress = finder.findRequiredViewAsType(source, R.id.viewpager_progress, "field 'mTvProgress'", TextView.class);
    target.mOhtherHouseRView = finder.findRequiredViewAsType(source, R.id.house_other_list, "field 'mOhtherHouseRView'", RecyclerView.class);
    target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    view = finder.findRequiredView(source, R.id.undefined_back, "method 'onClick'");
    viewUndefinedBack = view;
    // Debounced: a tap that arrives while another click is still pending is ignored, and the rest
    // go to the shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.house_contract, "method 'onClick'");
    viewHouseContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.house_bottom_tool, "method 'onClick'");
    viewHouseBottomTool = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mTitleContainer = null;
    target.mVP = null;
    target.mTvProgress = null;
    target.mOhtherHouseRView = null;
    target.mMapView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewUndefinedBack.setOnClickListener(null);
    viewUndefinedBack = null;
    viewHouseContract.setOnClickListener(null);
    viewHouseContract = null;
    viewHouseBottomTool.setOnClickListener(null);
    viewHouseBottomTool = null;

    this.target = null;
  }
}
