/*
 * Shown when a house is not authorized yet. Its authorize button is wired through the generated
 * binding and opens V1MyHouseAuthorizedActivity.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;

import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseFragment;

public class MyHouseUnauthorizedFragment extends BaseFragment {


    public static MyHouseUnauthorizedFragment newInstance() {
        return new MyHouseUnauthorizedFragment();
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_myhouse_unauthorized, null);
    }

    @OnClick(R.id.btn_authorized)
    public void onClick() {
        startActivity(V1MyHouseAuthorizedActivity.class);
    }
}
