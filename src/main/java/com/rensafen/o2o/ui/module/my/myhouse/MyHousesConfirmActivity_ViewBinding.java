/*
 * Extends the base list activity binding with the btn_next button, which is both assigned to
 * mBtnNext and wired to onClick.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyHousesConfirmActivity_ViewBinding<T extends MyHousesConfirmActivity> extends BaseListActivity_ViewBinding<T> {
    private View btnNextView;

    public MyHousesConfirmActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // One lookup serves both the field and the click listener, and castView checks that the
        // view is a Button.
        View view = finder.findRequiredView(source, R.id.btn_next, "field \'mBtnNext\' and method \'onClick\'");
        target.mBtnNext = finder.<Button>castView(view, R.id.btn_next, "field \'mBtnNext\'", Button.class);
        this.btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so that mBtnNext can still be cleared if the
        // base unbind drops its reference.
        MyHousesConfirmActivity target = (MyHousesConfirmActivity)this.target;
        super.unbind();
        target.mBtnNext = null;
        this.btnNextView.setOnClickListener(null);
        this.btnNextView = null;
    }
}
