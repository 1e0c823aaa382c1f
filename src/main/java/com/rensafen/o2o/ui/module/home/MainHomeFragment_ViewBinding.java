/*
 * Attaches MainHomeFragment's pull-to-refresh container, list, community label and top bar, and
 * wires the scan and message icons both as fields and as click sources for the fragment's onClick.
 * unbind reverses this: it nulls every field, strips the two click listeners through the saved
 * views, and clears target, so it may be called only once.
 */
package com.rensafen.o2o.ui.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

public class MainHomeFragment_ViewBinding<T extends MainHomeFragment> implements Unbinder {
  protected T target;

  private View viewIvScan;

  private View viewIvMessage;

  public MainHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    // mTopViewBar is taken as a plain View, so no class check applies to it.
    target.mTopViewBar = finder.findRequiredView(source, R.id.home_top_bar, "field 'mTopViewBar'");
    // Lookup and cast are split so one found view serves both as the typed iv_scan field and as
    // the listener host; the description string names both uses for the missing-view error.
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onClick'");
    target.iv_scan = finder.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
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
    target.tv_community = null;
    target.mTopViewBar = null;
    target.iv_scan = null;
    target.iv_message = null;

    // Listener removal goes through the saved View, not target.iv_scan, which was already nulled
    // above.
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;

    this.target = null;
  }
}
