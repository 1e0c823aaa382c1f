/*
 * Drives the property bill screens against canned server replies. Each test stages the replies for
 * the paths a screen calls, starts the screen and waits until its list holds the parsed rows. It
 * then acts on the views and checks the launched intent, the toast or the request body. Every pay
 * flow ends in PayDialogActivity after a submitOrder request, and the tests read that request back
 * to see which months or items were ordered.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class BillsTest extends AppRun {

    @Test
    public void payProgressShowsEachOrdersState() throws Exception {
        // Status 2 comes first and status 1 second, so the two labels asserted below also show
        // that rows keep the reply's order and that each status maps to its own text.
        reply("user/tenementpay/orderList", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":["
                + "{\"showName\":\"May fee\",\"finalPrice\":80,\"status\":2},{\"showName\":\"Apr fee\",\"finalPrice\":90,\"status\":1}]}}");
        final PayProgressActivity progress = start(PayProgressActivity.class);
        await(() -> progress.mData.size() == 2);
        assertEquals("处理中", ((TextView) row(progress.mRecyclerView, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("缴费成功", ((TextView) row(progress.mRecyclerView, 1).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void yearBillOpensItsMonthAndPaysThatMonth() throws Exception {
        reply("user/tenementpay/yearbill", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":["
                + "{\"month\":\"3\",\"date\":\"2026-03\",\"allMoney\":\"100\",\"noPayMoney\":\"60\"}]}}");
        final PropertyPayBillsListActivity bills = start(PropertyPayBillsListActivity.class);
        // The wait is on mData because the list fills only after the reply has been parsed.
        await(() -> bills.mData.size() == 1);
        click(row(bills.mRecyclerView, 0));
        // The clicked month hands over its date, not its month number, in the "data" extra. That
        // same intent is then used as is to start the details screen.
        Intent month = nextIntent(bills);
        assertEquals("2026-03", month.getStringExtra("data"));

        reply("user/tenementpay/detail", "{\"code\":0,\"data\":{\"tenementPay\":{\"status\":\"0\"},"
                + "\"dataList\":[{\"name\":\"Water\",\"money\":\"60\",\"breach\":\"0\",\"status\":\"0\"}]}}");
        reply("user/tenementpay/submitOrder", "{\"code\":0,\"data\":{\"orderNo\":\"M3\"}}");
        final PropertyPayBillDetailsActivity details = start(PropertyPayBillDetailsActivity.class, month);
        // The detail reply has one unpaid item of 60 with a breach of 0, so the awaited total is
        // 60.00. This equals the year bill's noPayMoney for that month.
        await(() -> details.tv_money.getText().toString().equals("合计：60.00"));
        click(details, R.id.btn_submit);
        Intent sheet = nextIntent(details);
        assertEquals(PayDialogActivity.class.getName(), sheet.getComponent().getClassName());
        // The order is tied to its month through the date string in the request body, the same
        // value the list row handed over.
        assertTrue(request("user/tenementpay/submitOrder").contains("\"date\":\"2026-03\""));
    }

    @Test
    public void unpaidBillsPayTheCheckedMonthsTogether() throws Exception {
        reply("user/tenementpay/nopaybill", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":["
                + "{\"date\":\"2026-01\",\"noPayMoney\":10},{\"date\":\"2026-02\",\"noPayMoney\":20},{\"date\":\"2026-03\",\"noPayMoney\":30}]}}");
        reply("user/tenementpay/submitOrder", "{\"code\":0,\"data\":{\"orderNo\":\"N1\"}}");
        final PropertyNonPayListActivity unpaid = start(PropertyNonPayListActivity.class);
        // Rows 0 and 2 are checked and the middle one is skipped. This gives 10 + 30 = 40.00, and
        // the submitted date joins the two checked months in list order with a comma:
        // "2026-01,2026-03".
        await(() -> unpaid.mData.size() == 3);
        ((CheckBox) row(unpaid.mRecyclerView, 0).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) row(unpaid.mRecyclerView, 2).findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("40.00", ((TextView) unpaid.findViewById(R.id.tv_money2)).getText().toString());
        click(unpaid, R.id.btn_submit);
        assertEquals(PayDialogActivity.class.getName(), nextIntent(unpaid).getComponent().getClassName());
        assertTrue(request("user/tenementpay/submitOrder").contains("\"date\":\"2026-01,2026-03\""));
    }

    @Test
    public void aCheckedBillStaysCheckedWhenItsRowIsReusedWhileScrolling() throws Exception {
        StringBuilder bills = new StringBuilder();
        // Months are appended as plain ints with no zero padding, so the first bill's date is
        // "2025-1" and the last is "2025-20". Each bill owes 10.
        for (int i = 1; i <= 20; i++) bills.append(i == 1 ? "" : ",").append("{\"date\":\"2025-").append(i).append("\",\"noPayMoney\":10}");
        reply("user/tenementpay/nopaybill", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[" + bills + "]}}");
        reply("user/tenementpay/submitOrder", "{\"code\":0,\"data\":{\"orderNo\":\"N2\"}}");
        final PropertyNonPayListActivity unpaid = start(PropertyNonPayListActivity.class);
        await(() -> unpaid.mData.size() == 20);
        final RecyclerView list = unpaid.mRecyclerView;
        // Only the first bill is checked. After scrolling, its view is reused for later rows, so a
        // total of 10.00 and a request naming only "2025-1" show that the check stays with the
        // bill, not with the recycled view.
        View first = row(list, 0);
        ((CheckBox) first.findViewById(R.id.checkbox)).setChecked(true);
        int height = first.getHeight(); // a screen two rows high, scrolled a row at a time to the end
        // Sizing the list to two rows keeps only a few row views alive. Scrolling a row at a time
        // through all 20 then forces the checked row's view to be recycled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2 * height);
        for (int i = 0; i < 20; i++) list.scrollBy(0, height);
        assertEquals("10.00", ((TextView) unpaid.findViewById(R.id.tv_money2)).getText().toString());
        click(unpaid, R.id.btn_submit);
        assertEquals(PayDialogActivity.class.getName(), nextIntent(unpaid).getComponent().getClassName());
        assertTrue(request("user/tenementpay/submitOrder").contains("\"date\":\"2025-1\""));
    }

    @Test
    public void unpaidBillsRefuseToPayNothing() throws Exception {
        // There is one unpaid bill and nothing is checked, so submit must stop with a toast rather
        // than post an empty order.
        reply("user/tenementpay/nopaybill", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[{\"date\":\"2026-01\",\"noPayMoney\":10}]}}");
        final PropertyNonPayListActivity unpaid = start(PropertyNonPayListActivity.class);
        await(() -> unpaid.mData.size() == 1);
        click(unpaid, R.id.btn_submit);
        assertEquals("请选择缴费项目", toast());
    }

    @Test
    public void prestoreOrdersTheCheckedItemsAmount() throws Exception {
        // The single item has an amount of 200, and the test types 650. The asserted items string
        // joins costID, costName, costType, attach, the amount as a double and the typed 650 with
        // colons, followed by one more field.
        reply("user/tenemenprestore/index3", "{\"code\":0,\"data\":{\"address\":\"1-101\",\"balanceMoney\":5,\"prestoreItemList\":["
                + "{\"costID\":\"c1\",\"costName\":\"Property\",\"costType\":1,\"attach\":\"a\",\"amount\":200}]}}");
        reply("user/tenemenprestore/submitOrder", "{\"code\":0,\"data\":{\"orderNo\":\"S1\"}}");
        final PropertyPreStoreActivity prestore = start(PropertyPreStoreActivity.class);
        await(() -> ((ViewGroup) prestore.findViewById(R.id.prestore_items)).getChildCount() == 1);
        ((CheckBox) prestore.findViewById(R.id.item_check_box)).setChecked(true);
        ((EditText) prestore.findViewById(R.id.item_edittext)).setText("650");
        click(prestore, R.id.commit);
        assertEquals(PayDialogActivity.class.getName(), nextIntent(prestore).getComponent().getClassName());
        assertTrue(request("user/tenemenprestore/submitOrder").contains("\"items\":\"c1:Property:1:a:200.0:650:3\""));
    }

    @Test
    public void aUserWithoutAHouseIsSentToAddOne() throws Exception {
        // Code -3 is the reply that sends the user to MyHouseActivity, and its msg text is what
        // the toast shows.
        reply("user/tenementpay/index", "{\"code\":-3,\"msg\":\"no house\",\"data\":{}}");
        PropertyPayActivity pay = start(PropertyPayActivity.class);
        assertEquals(MyHouseActivity.class.getName(), nextIntent(pay).getComponent().getClassName());
        assertEquals("no house", toast());
    }
}
