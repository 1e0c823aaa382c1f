/*
 * Entry screen for house sales and rentals. It shows its layout and a title, then one click
 * handler routes three buttons: two open HouseListActivity with different "type" extras, and the
 * third places a phone call.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.ui.base.BaseActivity;

public class HouseRentMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_main);
        setMidTitle("房屋租售");
    }

    /**
     * One method serves all three ids, and the switch on view.getId() picks the action. Any other
     * id matches no case and does nothing.
     */
    @OnClick({R.id.house_sale, R.id.house_rent, R.id.btn_contract})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.house_sale: {
                Intent intent = new Intent(this, HouseListActivity.class);
                // The list screen learns which kind to show only through this integer extra: the
                // sale button sends 1 and the rent button sends 2.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.house_rent: {
                Intent intent = new Intent(this, HouseListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.btn_contract: {
                // Hands a fixed number to PhoneUtils.call; no Intent is built or started here.
                PhoneUtils.call("02355501234");
                break;
            }
        }
    }
}
