/*
 * Binds views of the fragment's layout into its fields and sends clicks from ten views to the
 * fragment's single onClick method, then undoes all of it in unbind. The constructor looks up each
 * view through the Finder; ButterKnife's findRequiredView throws when the id is absent, and the
 * quoted string only names the field or method in that error. Each clickable view is kept in a
 * private field so that unbind can detach its listener later. unbind may run only once per
 * binding, because it nulls target and a second call then throws.
 */
package com.rensafen.o2o.ui.module.serve;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

/**
 * The binding holds the target from construction until unbind; a null target marks the bindings as
 * already cleared.
 */
public class V2ServiceFragment_ViewBinding<T extends V2ServiceFragment> implements Unbinder {
    protected T target;
    /**
     * The clickable views are kept only so unbind can remove their listeners; the fragment never
     * sees these fields.
     */
    private View viewIvScan;
    private View viewIvMessage;
    private View viewServiceTab1;
    private View viewServiceTab2;
    private View viewServiceTab3;
    private View viewServiceTab4;
    private View viewServiceTab5;
    private View viewServiceFinanceTab1;
    private View viewServiceStaffTab1;
    private View viewServiceThirdTab1;

    public V2ServiceFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // One local variable is reused for each clickable lookup before it is copied into its own
        // field.
        View view;
        // Four fields of the target are assigned directly, so the fragment must declare them with
        // at least package visibility.
        target.mTitle = finder.findRequiredView(source, R.id.home_top_bar, "field 'mTitle'");
        target.mLayout = finder.findRequiredView(source, R.id.content, "field 'mLayout'");
        target.tv_community = finder.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
        target.service_third = finder.findRequiredView(source, R.id.service_third, "field 'service_third'");
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        viewIvScan = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous click
        // has been handled, then forwards to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // All ten click sources call the same target.onClick, so that method has to tell
                // them apart by the view passed in.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_message, "method 'onClick'");
        viewIvMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_tab1, "method 'onClick'");
        viewServiceTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_tab2, "method 'onClick'");
        viewServiceTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_tab3, "method 'onClick'");
        viewServiceTab3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_tab4, "method 'onClick'");
        viewServiceTab4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_tab5, "method 'onClick'");
        viewServiceTab5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_finance_tab1, "method 'onClick'");
        viewServiceFinanceTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_staff_tab1, "method 'onClick'");
        viewServiceStaffTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.service_third_tab1, "method 'onClick'");
        viewServiceThirdTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called at most once, after which the fragment's bound fields are null.
     */
    public void unbind() {
        T target = this.target;
        // A second call lands here because the end of this method sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields stops the fragment from holding views after its view hierarchy is
        // gone.
        target.mTitle = null;
        target.mLayout = null;
        target.tv_community = null;
        target.service_third = null;
        // Each listener is removed before its field is dropped, because the anonymous listener
        // holds the target and would keep the fragment alive.
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewIvMessage.setOnClickListener(null);
        viewIvMessage = null;
        viewServiceTab1.setOnClickListener(null);
        viewServiceTab1 = null;
        viewServiceTab2.setOnClickListener(null);
        viewServiceTab2 = null;
        viewServiceTab3.setOnClickListener(null);
        viewServiceTab3 = null;
        viewServiceTab4.setOnClickListener(null);
        viewServiceTab4 = null;
        viewServiceTab5.setOnClickListener(null);
        viewServiceTab5 = null;
        viewServiceFinanceTab1.setOnClickListener(null);
        viewServiceFinanceTab1 = null;
        viewServiceStaffTab1.setOnClickListener(null);
        viewServiceStaffTab1 = null;
        viewServiceThirdTab1.setOnClickListener(null);
        viewServiceThirdTab1 = null;
        // Nulling target last means a failure partway through leaves it set.
        this.target = null;
    }
}
