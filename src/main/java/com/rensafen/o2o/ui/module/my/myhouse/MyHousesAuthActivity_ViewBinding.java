/*
 * Binds the two EditText fields of MyHousesAuthActivity and routes clicks on btn_next and ll_code
 * to the activity's onClick. It keeps the clicked views so unbind can detach their listeners.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHousesAuthActivity_ViewBinding<T extends MyHousesAuthActivity> implements Unbinder {
    protected T target;
    private View btnNextView;
    private View llCodeView;

    public MyHousesAuthActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or of another type, and the string
        // names the field in that error.
        target.et_realName = finder.<EditText>findRequiredViewAsType(source, R.id.et_realName, "field 'et_realName'", EditText.class);
        target.et_ID_number = finder.<EditText>findRequiredViewAsType(source, R.id.et_ID_number, "field 'et_ID_number'", EditText.class);
        View view = finder.findRequiredView(source, R.id.btn_next, "method \'onClick\'");
        this.btnNextView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on btn_next sends a
        // single request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_code, "method 'onClick'");
        this.llCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.et_realName = null;
            target.et_ID_number = null;
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
            this.llCodeView.setOnClickListener(null);
            this.llCodeView = null;
            this.target = null;
        }
    }
}
