/*
 * Entry screen for housing: the rent row opens HouseRentApplyActivity and the sale row opens
 * HouseSaleApplyActivity.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 租房信息
 */
public class HouseRentActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent);
        setMidTitle("房屋租售");
    }

    /**
     * One handler serves both rows and picks the target screen by view id.
     */
    @OnClick({R.id.ll_rent, R.id.ll_sale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rent:
                startActivity(HouseRentApplyActivity.class);
                break;
            case R.id.ll_sale:
                startActivity(HouseSaleApplyActivity.class);
                break;
        }
    }
}
