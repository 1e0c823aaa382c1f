/*
 * Attaches debounced listeners to the home and back buttons, both forwarding to the fragment's
 * onClick. unbind removes them.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseScanCodeFinish2Fragment_ViewBinding<T extends MyHouseScanCodeFinish2Fragment>
		implements Unbinder {
	protected T target;

	private View btnHomeView;
	private View btnBackView;

	public MyHouseScanCodeFinish2Fragment_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Both buttons are required, so binding fails if either id is missing from the layout.
		btnHomeView = finder.findRequiredView(source, R.id.btn_home, "method 'onClick'");
		btnHomeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		btnBackView = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
		btnBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target was already nulled.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Removing the listeners stops the buttons from keeping a reference to the fragment.
		btnHomeView.setOnClickListener(null);
		btnHomeView = null;
		btnBackView.setOnClickListener(null);
		btnBackView = null;

		this.target = null;
	}
}
