/*
 * Binds MyHouseListActivity's next button on top of the base list bindings and routes its clicks
 * to the activity's onClick. unbind undoes both.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListActivity_ViewBinding;

public class MyHouseListActivity_ViewBinding<T extends MyHouseListActivity>
		extends BaseListActivity_ViewBinding<T> {
	private View btnNextView;

	public MyHouseListActivity_ViewBinding(final T target, Finder finder, Object source) {
		super(target, finder, source);

		View view;
		// findRequiredView fails if the layout has no btn_next, so the activity cannot run without
		// that button.
		view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
		target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
		btnNextView = view;
		// The debouncing listener drops rapid repeat clicks, so a double tap does not open the
		// confirmation screen twice.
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

		super.unbind();
		target.mBtnNext = null;

		// Removing the listener stops the button from keeping a reference to the activity after
		// unbinding.
		btnNextView.setOnClickListener(null);
		btnNextView = null;
	}
}
