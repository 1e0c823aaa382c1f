/*
 * Offers two exits after a scan: home opens the main screen, and back reopens the QR scanner and
 * closes the host activity.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;

public class MyHouseScanCodeFinish2Fragment extends BaseFragment {

	public static MyHouseScanCodeFinish2Fragment newInstance() {
		MyHouseScanCodeFinish2Fragment fragment = new MyHouseScanCodeFinish2Fragment();
		return fragment;
	}

	@Override
	public View initLayoutView() {
		return View.inflate(getContext(), R.layout.fragment_myhouse_scan_finish2, null);
	}

	@OnClick({R.id.btn_home, R.id.btn_back})
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_home) {
			startActivity(MainActivity.class);
		} else if (id == R.id.btn_back) {
			// The host activity is finished after starting the scanner, so back does not return
			// here.
			startActivity(ScanQrCodeActivity.class);
			getActivity().finish();
		}
	}

}
