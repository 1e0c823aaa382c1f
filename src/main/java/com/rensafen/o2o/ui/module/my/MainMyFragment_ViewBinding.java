/*
 * Connects MainMyFragment to its layout. The constructor assigns the avatar, nickname and area
 * views to the fragment's fields. It then attaches a debounced click listener to each of twelve
 * views, and every listener forwards to the fragment's single onClick(View). unbind reverses all
 * of this: it nulls the fragment's fields, detaches each listener and drops every stored view.
 * Lookups are the required kind, so a view id missing from source fails at binding time instead of
 * leaving a null field.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MainMyFragment_ViewBinding<T extends MainMyFragment> implements Unbinder {
    /**
     * Holds the fragment being bound; a non-null value means the bindings are live, and unbind
     * clears it.
     */
    protected T target;

    /**
     * Each clickable view is kept only so unbind can detach its listener later.
     */
    private View viewUser;
    private View viewOrder;
    private View viewFundRecord;
    private View viewPrestoreHistory;
    private View viewRepair;
    private View viewCart;
    private View viewSetup;
    private View viewBorrow;
    private View viewEdit;
    private View viewSxpayWallet;
    private View viewSxpayCode;
    private View viewCcbWallet;

    /**
     * target is final so the anonymous listeners below can capture it directly.
     */
    public MainMyFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The typed lookup casts the found view; the quoted text names the field in the failure
        // message.
        target.iv_avatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_nick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
        target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        viewUser = finder.findRequiredView(source, R.id.ll_user, "method 'onClick'");
        // A debouncing listener ignores a repeat tap until the previous click has been handled.
        // This keeps a double tap from running onClick twice.
        viewUser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener calls the same method, so onClick must tell the sources apart by
                // the view it receives, for example its id.
                target.onClick(view);
            }
        });
        viewOrder = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");
        viewOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewFundRecord = finder.findRequiredView(source, R.id.tv_fund_record, "method 'onClick'");
        viewFundRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewPrestoreHistory = finder.findRequiredView(source, R.id.tv_prestore_history, "method 'onClick'");
        viewPrestoreHistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewRepair = finder.findRequiredView(source, R.id.tv_repair, "method 'onClick'");
        viewRepair.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewCart = finder.findRequiredView(source, R.id.tv_cart, "method 'onClick'");
        viewCart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewSetup = finder.findRequiredView(source, R.id.tv_setup, "method 'onClick'");
        viewSetup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewBorrow = finder.findRequiredView(source, R.id.tv_borrow, "method 'onClick'");
        viewBorrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewEdit = finder.findRequiredView(source, R.id.img_edit, "method 'onClick'");
        viewEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewSxpayWallet = finder.findRequiredView(source, R.id.tv_sxpay_wallet, "method 'onClick'");
        viewSxpayWallet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewSxpayCode = finder.findRequiredView(source, R.id.tv_sxpay_code, "method 'onClick'");
        viewSxpayCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewCcbWallet = finder.findRequiredView(source, R.id.tv_ccb_wallet, "method 'onClick'");
        viewCcbWallet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local so the null check and the clearing below use one value.
        T target = this.target;
        // A second unbind call lands here, because the last step below sets the field to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the fragment's view fields so it no longer references views from this layout.
        target.iv_avatar = null;
        target.tv_nick = null;
        target.tv_area = null;

        // The listener is removed before the reference is dropped. Otherwise the view would keep a
        // listener that still points at the fragment.
        viewUser.setOnClickListener(null);
        viewUser = null;
        viewOrder.setOnClickListener(null);
        viewOrder = null;
        viewFundRecord.setOnClickListener(null);
        viewFundRecord = null;
        viewPrestoreHistory.setOnClickListener(null);
        viewPrestoreHistory = null;
        viewRepair.setOnClickListener(null);
        viewRepair = null;
        viewCart.setOnClickListener(null);
        viewCart = null;
        viewSetup.setOnClickListener(null);
        viewSetup = null;
        viewBorrow.setOnClickListener(null);
        viewBorrow = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewSxpayWallet.setOnClickListener(null);
        viewSxpayWallet = null;
        viewSxpayCode.setOnClickListener(null);
        viewSxpayCode = null;
        viewCcbWallet.setOnClickListener(null);
        viewCcbWallet = null;


        // Marks the bindings as cleared; later unbind calls throw.
        this.target = null;
    }
}
