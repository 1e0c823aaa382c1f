/*
 * Binds a list fragment to its layout in the same way as for the list activity, with one more
 * view: the title TextView. The constructor fills the fragment's view fields from the source view
 * and hooks the reload button to the fragment's onClick. unbind clears them and throws if it is
 * called twice.
 */
package com.rensafen.o2o.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;

public class BaseListFragment_ViewBinding<T extends BaseListFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which tests it to detect a repeat call.
     */
    protected T target;

    private View btnReloadView;

    public BaseListFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_loading = finder.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
        target.ll_no_data = finder.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.ll_load_fail = finder.findRequiredViewAsType(source, R.id.ll_load_fail, "field 'll_load_fail'", LinearLayout.class);
        // Every view here is required. A layout without base_list_title makes binding fail with an
        // exception naming mTvTitle, so layouts used with this fragment must include it.
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.base_list_title, "field 'mTvTitle'", TextView.class);

        btnReloadView = finder.findRequiredView(source, R.id.btn_re_load, "method 'onClick'");
        btnReloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // This is the constructor parameter captured by the listener, not the field, so
                // clicks would still reach the fragment after unbind nulls the field. Removing the
                // listener in unbind is what stops them.
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Fires on the second call, because the first one set the field to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mPullRefreshLayout = null;
        target.mRecyclerView = null;
        target.ll_loading = null;
        target.ll_no_data = null;
        target.ll_load_fail = null;
        target.mTvTitle = null;

        this.target = null;

        // Clearing the button's listener releases its captured reference to the fragment.
        btnReloadView.setOnClickListener(null);
        btnReloadView = null;
    }
}
