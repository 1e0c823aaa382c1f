/*
 * Fragment that only inflates a fixed layout for a house whose authorization is still in progress;
 * it has no data or logic.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseFragment;

public class MyHouseAuthorizedOngoingFragment extends BaseFragment {

	public static MyHouseAuthorizedOngoingFragment newInstance() {
		return new MyHouseAuthorizedOngoingFragment();
	}

	@Override
	public View initLayoutView() {
		return View.inflate(getContext(), R.layout.fragment_myhouse_authorized_ongoing, null);
	}
}
