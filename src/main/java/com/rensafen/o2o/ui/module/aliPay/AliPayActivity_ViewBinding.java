/*
 * Connects AliPayActivity to its layout. The constructor stores the status icon, status text and
 * goods list in the activity's fields, then sends clicks on the repay, view order and finish
 * controls to the activity's single onClick, which switches on the view id. unbind clears those
 * fields and listeners and throws if the binding was already released.
 */
package com.rensafen.o2o.ui.module.aliPay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class AliPayActivity_ViewBinding<T extends AliPayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listeners set in the constructor.
     */
    private View btnRepayView;
    private View btnViewOrderView;
    private View tvTitleFinishView;

    public AliPayActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // A missing view or a view of another type makes the lookup throw, with the quoted field
        // name in its message.
        target.iv_icon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_status = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.result_goods_list, "field 'mRecyclerView'", RecyclerView.class);

        btnRepayView = finder.findRequiredView(source, R.id.btn_repay, "method 'onClick'");
        // The three listeners work alike. Each collapses rapid repeat taps into one call and
        // forwards the tapped view, whose id onClick uses to pick the action.
        btnRepayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        btnViewOrderView = finder.findRequiredView(source, R.id.btn_view_order, "method 'onClick'");
        btnViewOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        tvTitleFinishView = finder.findRequiredView(source, R.id.tv_title_finish, "method 'onClick'");
        tvTitleFinishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reached on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_icon = null;
        target.tv_status = null;
        target.mRecyclerView = null;

        this.target = null;

        // Detaching each listener drops its captured reference to the activity.
        this.btnRepayView.setOnClickListener(null);
        this.btnRepayView = null;

        this.btnViewOrderView.setOnClickListener(null);
        this.btnViewOrderView = null;

        this.tvTitleFinishView.setOnClickListener(null);
        this.tvTitleFinishView = null;
    }
}
