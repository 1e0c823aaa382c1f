/*
 * Attaches a V2HomeFragment's refresh layout, list, top bar and community label from the source
 * view, and routes clicks on the scan and message icons to its onClick. The constructor does every
 * lookup, and unbind reverses them: it clears the fragment's fields, detaches the two listeners
 * and then drops the target, so a second unbind throws.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

public class V2HomeFragment_ViewBinding<T extends V2HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewIvScan;

  private View viewIvMessage;

  public V2HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is missing or, for typed
    // lookups, is of another view type.
    target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopViewBar = finder.findRequiredView(source, R.id.home_top_bar, "field 'mTopViewBar'");
    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    viewIvScan = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    viewIvMessage = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopViewBar = null;
    target.tv_community = null;

    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;

    this.target = null;
  }
}
