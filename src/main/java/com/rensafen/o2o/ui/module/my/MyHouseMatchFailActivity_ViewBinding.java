/*
 * Attaches debounced click listeners to the dial, feedback and try-again views, each forwarding to
 * the activity's single onClick. unbind removes the listeners and drops every reference.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class MyHouseMatchFailActivity_ViewBinding<T extends MyHouseMatchFailActivity> implements Unbinder{

	/**
	 * Set to null by unbind and used to detect a second call.
	 */
	protected T target;

	private View mobileAuthView;
	private View btnFeedbackView;
	private View authAgainView;

	public MyHouseMatchFailActivity_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Each view is required, so binding fails if the layout lacks any of the three ids.
		mobileAuthView = finder.findRequiredView(source, R.id.mobile_auth, "method 'onClick'");
		// The debouncing listener ignores rapid repeat taps, so one fast double tap does not dial
		// or open feedback twice.
		mobileAuthView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		btnFeedbackView = finder.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
		btnFeedbackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		authAgainView = finder.findRequiredView(source, R.id.auth_again, "method 'onClick'");
		authAgainView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Calling unbind twice throws, because the first call already nulled target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Clearing the listeners stops the views from keeping the activity alive once the bindings
		// are released.
		mobileAuthView.setOnClickListener(null);
		mobileAuthView = null;
		btnFeedbackView.setOnClickListener(null);
		btnFeedbackView = null;
		authAgainView.setOnClickListener(null);
		authAgainView = null;

		this.target = null;
	}
}
