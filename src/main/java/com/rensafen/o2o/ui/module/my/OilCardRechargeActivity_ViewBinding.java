/*
 * Connects OilCardRechargeActivity to its layout. The constructor fills the activity's two text
 * views and six amount radio buttons with required views of the stated types. It also sends
 * submit-button clicks through a debouncing listener to the activity's onClick. The radio buttons
 * get no listener here, because the activity attaches its own. unbind nulls all these fields,
 * detaches the submit listener and clears the target, so it works once and throws on a second
 * call.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardRechargeActivity_ViewBinding<T extends OilCardRechargeActivity> implements Unbinder {
    protected T target;

    /**
     * Only the submit button is kept, because it is the only view this binding attaches a listener
     * to and must later detach.
     */
    private View btnSubmitView;

    public OilCardRechargeActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        // Binding fails, with a message naming the field, if any of these ids is missing or its
        // view is not a RadioButton.
        target.cb_money1 = finder.findRequiredViewAsType(source, R.id.cb_money1, "field 'cb_money1'", RadioButton.class);
        target.cb_money2 = finder.findRequiredViewAsType(source, R.id.cb_money2, "field 'cb_money2'", RadioButton.class);
        target.cb_money3 = finder.findRequiredViewAsType(source, R.id.cb_money3, "field 'cb_money3'", RadioButton.class);
        target.cb_money4 = finder.findRequiredViewAsType(source, R.id.cb_money4, "field 'cb_money4'", RadioButton.class);
        target.cb_money5 = finder.findRequiredViewAsType(source, R.id.cb_money5, "field 'cb_money5'", RadioButton.class);
        target.cb_money6 = finder.findRequiredViewAsType(source, R.id.cb_money6, "field 'cb_money6'", RadioButton.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's onClick switches on the view id, and btn_submit is the only id
                // routed here.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws rather than clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_number = null;
        target.tv_money = null;
        target.cb_money1 = null;
        target.cb_money2 = null;
        target.cb_money3 = null;
        target.cb_money4 = null;
        target.cb_money5 = null;
        target.cb_money6 = null;

        // Only the submit listener is removed here; the radio-button listeners set by the activity
        // are left as they are.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        this.target = null;
    }
}
