/*
 * Fills the @BindView fields of a ServeActivity2 from its views and routes clicks on the home icon
 * to its onClick, then undoes both on unbind. The constructor needs the layout already set, since
 * each lookup is required and fails when the view is absent.
 */
package com.rensafen.o2o.ui.module.serve;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ServeActivity2_ViewBinding<T extends ServeActivity2> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener set on the home icon.
     */
    private View view2131231300;

    public ServeActivity2_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        view2131231300 = finder.findRequiredView(source, R.id.iv_home, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling the activity.
        view2131231300.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.mRecyclerView = null;
        target.tabLayout = null;
        target.mViewPager = null;

        view2131231300.setOnClickListener(null);
        view2131231300 = null;

        this.target = null;
    }
}
