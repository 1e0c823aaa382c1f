/*
 * Shows a two-entry menu screen, where each entry opens another activity: one for pre-store
 * payment and one for property payment.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

public class PayRechargeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_recharge);
        setMidTitle("缴费充值");
    }

    /**
     * Both views route to this one handler, and the switch on the clicked view's id picks the
     * activity to start.
     */
    @OnClick({R.id.tv_pay, R.id.tv_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay://社区预缴
                startActivity(PropertyPreStoreActivity.class);
                break;
            case R.id.tv_recharge://物业缴费
                startActivity(PropertyPayActivity.class);
                break;
            default:
                break;
        }
    }

}
