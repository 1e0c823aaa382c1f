/*
 * Wires WXPayEntryActivity's views and clicks and undoes that wiring later. The constructor looks
 * up each required view through the Finder and stores three of them in the activity's fields. It
 * also routes the repay, view-order and finish clicks to the activity's onClick through debouncing
 * listeners. unbind clears those fields and listeners and may be called only once.
 */
package com.rensafen.o2o.wxapi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class WXPayEntryActivityUnbinder<T extends WXPayEntryActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View repayView;

    private View viewOrderView;

    private View finishView;

    public WXPayEntryActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description when the id is missing or
        // the view is of another type.
        target.iv_icon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field \'iv_icon\'", ImageView.class);
        target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field \'tv_status\'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.result_goods_list, "field \'mRecyclerView\'", RecyclerView.class);
        view = finder.findRequiredView(source, R.id.btn_repay, "method \'onClick\'");
        repayView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its reset runs, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_view_order, "method \'onClick\'");
        viewOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_finish, "method \'onClick\'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_icon = null;
        target.tv_status = null;
        target.mRecyclerView = null;

        repayView.setOnClickListener(null);
        repayView = null;
        viewOrderView.setOnClickListener(null);
        viewOrderView = null;
        finishView.setOnClickListener(null);
        finishView = null;

        // Cleared last, so the guard above rejects any later call.
        this.target = null;
    }
}
