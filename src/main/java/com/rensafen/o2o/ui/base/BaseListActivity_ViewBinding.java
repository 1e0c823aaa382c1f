/*
 * Connects a list screen activity to its layout. The constructor finds the pull-to-refresh
 * container, the RecyclerView and the loading, empty and load-failure panels by id, stores them in
 * the activity's fields, and routes reload button clicks to the activity's onClick. unbind
 * reverses all of this and may run only once per binding.
 */
package com.rensafen.o2o.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

public class BaseListActivity_ViewBinding<T extends BaseListActivity> implements Unbinder {
    /**
     * Held so unbind can clear the same activity's fields. unbind sets it to null, which marks the
     * binding as used up.
     */
    protected T target;

    private View btnReloadView;

    public BaseListActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view has another
        // type. The quoted text names the field in that error.
        target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_loading = finder.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
        target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.ll_load_fail = finder.findRequiredViewAsType(source, R.id.ll_load_fail, "field 'll_load_fail'", LinearLayout.class);

        btnReloadView = finder.findRequiredView(source, R.id.btn_re_load, "method 'onClick'");
        // A debouncing listener collapses taps in quick succession into one onClick call, so one
        // burst of taps starts one reload.
        btnReloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind call, because the first call set target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPullRefreshLayout = null;
        target.mRecyclerView = null;
        target.ll_loading = null;
        target.ll_no_data = null;
        target.ll_load_fail = null;

        this.target = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // button no longer keeps it reachable.
        this.btnReloadView.setOnClickListener(null);
        this.btnReloadView = null;
    }
}
