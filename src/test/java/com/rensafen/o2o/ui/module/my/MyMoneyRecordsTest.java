/*
 * Checks the money screens: the prestore history with its month and item filters, the account
 * split by prestore item, and the bill list that leads to a bill's details. Each test feeds a
 * stubbed reply, waits for the screen's data list or views to fill, and then reads rows or the
 * next request. The recorded requests are cleared between filter steps, so each lookup sees only
 * the request that step sent.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.ui.widget.PieChart2;
import com.rensafen.o2o.ui.widget.PieSlice;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = LitePalApplication.class)
public class MyMoneyRecordsTest extends AppRun {

    @Test
    public void thePrestoreHistoryIsFilteredByMonthThenByItemAndAmount() throws Exception {
        // The item list fills the filter popup, and dataList fills the history rows. The item id 3
        // should come back later as the filter's itemId.
        reply("user/tenemenprestore/orderitemslist", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,"
                + "\"prestoreItemList\":[{\"restoreItemId\":3,\"name\":\"物业费\"}],\"dataList\":[{\"restoreItemName\":\"物业费\",\"finalPrice\":100}]}}");
        MyPrestoreHistoryActivity history = start(MyPrestoreHistoryActivity.class);
        await(() -> !history.mData.isEmpty());
        assertEquals("物业费", ((TextView) row(history.mRecyclerView, 0).findViewById(R.id.tv_title)).getText().toString());

        // Without clearing, the lookup below could match the startup request instead of the one
        // the month picker sends.
        backend.requests.clear();
        click(history, R.id.base_list_top_tool_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the month dialog without changing it sends the current date, formatted by
        // DateUtil.
        assertTrue(request("user/tenemenprestore/orderitemslist").contains("\"date\":\"" + DateUtil.formatDate(System.currentTimeMillis()) + "\""));

        backend.requests.clear();
        click(history, R.id.base_list_top_tool_filter);
        // The filter opens as a popup window, not a dialog, so its content is reached through the
        // application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RadioGroup items = (RadioGroup) pop.findViewById(R.id.filter_radio_group);
        assertEquals("物业费", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        ((EditText) pop.findViewById(R.id.edit_min)).setText("10");
        pop.findViewById(R.id.confirm).performClick();
        String body = request("user/tenemenprestore/orderitemslist");
        // Item 0 maps to restoreItemId 3, and the typed minimum is sent as a string. The date key
        // must still be present, because the item filter keeps the month.
        assertTrue(body, body.contains("\"itemId\":\"3\"") && body.contains("\"minMoney\":\"10\"") && body.contains("\"date\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAccountShowsEachPrestoreItemAsASliceAndARow() throws Exception {
        // Slices are sized by each item's share of allMoney. 100 of 400 is 90 degrees, and 300 of
        // 400 is 270 degrees.
        reply("user/tenemenprestore/accountdetail", "{\"code\":0,\"data\":{\"allMoney\":400,\"dataList\":[{\"name\":\"水费\",\"money\":100},{\"name\":\"物业费\",\"money\":300}]}}");
        final MyAccountActivity account = start(MyAccountActivity.class);
        // One detail row is added per dataList entry, so two children mean the reply has been
        // drawn.
        await(() -> account.mDetail.getChildCount() == 2);
        assertEquals("物业费", ((TextView) account.mDetail.getChildAt(1).findViewById(R.id.detail_name)).getText().toString());
        assertTrue(account.mTvTotal.getText().toString().contains("400.00"));
        // The chart keeps its slices in the private pieData field, read here by reflection.
        // Renaming that field breaks this test.
        Field slices = PieChart2.class.getDeclaredField("pieData");
        slices.setAccessible(true);
        List<PieSlice> pie = (List<PieSlice>) slices.get(account.mPieChart);
        assertEquals(90f, pie.get(0).sweepAngle, 0.01f);
        assertEquals(270f, pie.get(1).sweepAngle, 0.01f);
    }

    @Test
    public void aBillOpensItsDetailsWithItsGoods() throws Exception {
        // monthList and dataList both come from the same list reply. The single bill has id 8 and
        // an outMoney of 25.
        reply("user/moneyDtl/list", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"monthList\":[{\"creatDateLong\":1500000000000,\"outMoney\":25}],"
                + "\"dataList\":[{\"id\":8,\"title\":\"商城订单\",\"outMoney\":25,\"creatDateLong\":1500000000000}]}}");
        reply("user/moneyDtl/dtl", "{\"code\":0,\"data\":{\"moneyDetail\":{\"typeName\":\"商城订单\",\"outMoney\":25,\"inCode\":\"NO8\"},"
                + "\"shopItemList\":[{\"title\":\"Rice\",\"price\":12.5,\"number\":2}]}}");
        MyFundRecordListActivity bills = start(MyFundRecordListActivity.class);
        await(() -> !bills.mData.isEmpty());
        View bill = row(bills.mRecyclerView, 0);
        // The amount is shown with two decimals after the currency sign, so 25 becomes "¥25.00".
        assertEquals("¥25.00", ((TextView) bill.findViewById(R.id.tv_all_money)).getText().toString());
        bill.performClick();
        Intent details = nextIntent(bills);
        // The bill's numeric id 8 is passed on as a String extra.
        assertEquals("8", details.getStringExtra("id"));
        MyFundRecordDetailsActivity detail = start(MyFundRecordDetailsActivity.class, details);
        assertTrue(request("user/moneyDtl/dtl").contains("\"id\":\"8\""));
        // The first good is read from position 1 of the details list.
        View goods = row(detail.mRecyclerView, 1);
        assertEquals("Rice", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
    }
}
