/*
 * Tests the payment path. The recharge menu opens the arrears screen, which fills itself from
 * user/tenementpay/index; paying everything submits an order and passes the result to
 * PayDialogActivity. The arrears reply holds one fee with one month, and the order reply carries
 * order number P1, which must reach the pay sheet.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class PaymentsTest extends AppRun {

    @Test
    public void rechargeMenuOpensArrearsAndPayAllHandsTheOrderToThePaySheet() throws Exception {
        PayRechargeActivity menu = start(PayRechargeActivity.class);
        click(menu, R.id.tv_recharge);
        assertEquals(PropertyPayActivity.class.getName(), nextIntent(menu).getComponent().getClassName());

        reply("user/tenementpay/index", "{\"code\":0,\"data\":{\"tenementPay\":{\"address\":\"1-101\",\"name\":\"Li\",\"noPayMoney\":120.5},"
                + "\"tenementList\":[{\"costName\":\"Water\",\"debtsAmount\":\"30\",\"twDetailListList\":[{\"feesDueDate\":\"2026-01\",\"debtsAmount\":30}]}]}}");
        reply("user/tenementpay/submitOrder", "{\"code\":0,\"data\":{\"orderNo\":\"P1\"}}");
        final PropertyPayActivity pay = start(PropertyPayActivity.class);
        await(() -> "1-101".equals(((TextView) pay.findViewById(R.id.tv_address)).getText().toString()));
        // The owed amount 120.5 is shown with a yuan sign, a space and two decimals, so it reads
        // 120.50.
        assertEquals("¥ 120.50", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(2, ((ViewGroup) row(pay.mRecyclerView, 0)).getChildCount()); // the fee and its month
        click(pay, R.id.btn_submit);
        Intent sheet = nextIntent(pay);
        assertEquals(PayDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(sheet.getStringExtra("data").contains("P1"));
        // Paying the whole amount sends an empty date instead of a chosen month.
        assertTrue(request("user/tenementpay/submitOrder").contains("\"date\":\"\""));
    }
}
