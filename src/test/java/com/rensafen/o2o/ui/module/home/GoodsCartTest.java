/*
 * Tests the shopping cart flow over the LitePal table of CartGoodsDataSupport rows. Rows are
 * seeded directly, each holding a shop/shopDtl style JSON built by GoodsDetailsTest.details. The
 * quantity panel, the cart screen and order confirmation are then checked against what they write
 * back to that table and what they post. tearDown empties the table so each test starts only from
 * the rows it seeds.
 */
package com.rensafen.o2o.ui.module.home;

import static com.rensafen.o2o.ui.module.home.GoodsDetailsTest.details;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;
import com.rensafen.o2o.ui.widget.QuantityView;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(application = LitePalApplication.class)
public class GoodsCartTest extends AppRun {

    @After
    public void tearDown() {
        DataSupport.deleteAll(CartGoodsDataSupport.class);
    }

    /**
     * Seeds one cart row whose stored JSON carries the given price and settlement price, so the
     * totals below can be traced from them. Stock is fixed at 99.
     */
    private static void cartRow(int id, double price, double settlement, int count) {
        CartGoodsDataSupport row = new CartGoodsDataSupport();
        row.setGoodsId(id);
        row.setCount(count);
        row.setData(details(id, "goods" + id, price, settlement, 99));
        row.save();
    }

    /**
     * Builds extras for the quantity panel of goods 7 with a stock of 5. The buy flag chooses
     * between adding to the cart and going straight to order confirmation.
     */
    private static Intent quantityPanel(boolean buy) {
        return new Intent().putExtra("numIid", 7).putExtra("standard", "500g").putExtra("number", 5)
                .putExtra("detailsBean", details(7, "goods7", 12.5, 10, 5)).putExtra("is_buy", buy);
    }

    @Test
    public void theQuantityPanelAddsToTheSameRowOrBuysAtOnce() throws Exception {
        // Goods 7 is already in the cart with a count of 2. Adding 3 more must raise that same row
        // to 5 rather than create a second row.
        cartRow(7, 12.5, 10, 2);
        GoodsSelectNumberActivity add = start(GoodsSelectNumberActivity.class, quantityPanel(false));
        ((QuantityView) add.findViewById(R.id.quantityView)).setQuantity(3);
        click(add.findViewById(R.id.btn_buy));
        await(add::isFinishing);
        List<CartGoodsDataSupport> rows = DataSupport.findAll(CartGoodsDataSupport.class);
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getCount());

        GoodsSelectNumberActivity buy = start(GoodsSelectNumberActivity.class, quantityPanel(true));
        ((QuantityView) buy.findViewById(R.id.quantityView)).setQuantity(2);
        click(buy.findViewById(R.id.btn_buy));
        // Buying at once passes the single item as JSON in the "data" extra and leaves the cart
        // alone, which still holds one row.
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(GoodsConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        CartGoodsDataSupport one = new Gson().fromJson(next.getStringExtra("data"), CartGoodsDataSupport.class);
        assertEquals(7, one.getGoodsId());
        assertEquals(2, one.getCount());
        assertEquals(1, DataSupport.findAll(CartGoodsDataSupport.class).size());
    }

    @Test
    public void theCartTotalsEditsDeletesAndKeepsItsEditMenu() throws Exception {
        cartRow(7, 12.5, 10, 2);
        cartRow(8, 3, 3, 4);
        // The activity is built with a controller rather than start, so the test can stop and
        // restart this same instance later.
        ActivityController<GoodsCartActivity> controller = Robolectric.buildActivity(GoodsCartActivity.class).setup();
        GoodsCartActivity cart = controller.get();
        TextView money = (TextView) cart.findViewById(R.id.ll_submit).findViewById(R.id.tv_money);
        // The cart total uses price times count: 12.5 × 2 + 3 × 4 = 37.00.
        assertEquals("合计: ¥37.00", money.getText().toString());

        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recyclerView);
        // Row 1 holds goods 8. Clicking the quantity view's third child takes its count from 4 to
        // 5, so the total becomes 25 + 15 = 40.00 and the stored row matches.
        QuantityView quantity = (QuantityView) list.getChildAt(1).findViewById(R.id.quantityView);
        click(((ViewGroup) quantity).getChildAt(2));
        assertEquals("合计: ¥40.00", money.getText().toString());
        assertEquals(5, DataSupport.findAll(CartGoodsDataSupport.class).get(1).getCount());

        Toolbar toolbar = (Toolbar) cart.findViewById(R.id.toolbar);
        assertTrue(cart.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_edit)));
        // The main looper is idled for a second so the switch into edit mode can finish before the
        // operate bar is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_operate).getVisibility());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // Row 0, goods 7, is checked and then deleted through the confirm dialog's positive
        // button, which leaves only goods 8.
        click(cart.findViewById(R.id.btn_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        List<CartGoodsDataSupport> rows = DataSupport.findAll(CartGoodsDataSupport.class);
        assertEquals(1, rows.size());
        assertEquals(8, rows.get(0).getGoodsId());

        // Stopping removes the edit menu item. After the restart it is back, the submit bar shows
        // again, and the total is recomputed from the one remaining row: 3 × 5 = 15.00.
        controller.pause().stop();
        assertNull(toolbar.getMenu().findItem(R.id.menu_edit));
        controller.restart().start().resume();
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_edit));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_submit).getVisibility());
        assertEquals("合计: ¥15.00", money.getText().toString());
    }

    @Test
    public void anOrderIsConfirmedSubmittedAndPaidForAndTheCartEmptied() throws Exception {
        cartRow(7, 12.5, 10, 2);
        cartRow(8, 3, 3, 4);
        reply("user/shop/confirmOrder", "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"张三\",\"mobile\":\"13800000001\","
                + "\"takeAddress\":\"服务中心\",\"isSend\":2,\"expressage\":5,\"sendAddress\":\"阳光小区\",\"isGroupon\":1}}");
        reply("user/shop/submitOrder", "{\"code\":0,\"msg\":\"\",\"data\":{\"orderId\":\"o9\",\"money\":37}}");
        // The confirm screen reads the cart table itself; no intent is passed to it.
        GoodsConfirmOrderActivity order = start(GoodsConfirmOrderActivity.class);
        TextView money = (TextView) order.findViewById(R.id.tv_money);
        await(() -> money.getText().toString().startsWith("合计"));
        // Confirmation totals by settlement price before any delivery fee: 10 × 2 + 3 × 4 = 32.00.
        assertEquals("合计: ¥32.00", money.getText().toString());
        assertTrue(last("user/shop/confirmOrder").matches(".*\"numIid\":\"7\".*"));

        RecyclerView list = (RecyclerView) order.findViewById(R.id.recyclerView);
        View header = list.getChildAt(0);
        ((RadioButton) header.findViewById(R.id.radio2)).setChecked(true);
        // Choosing radio2 adds the expressage of 5 from the confirmOrder reply, which gives 37.00.
        assertEquals("合计: ¥37.00", money.getText().toString());
        click(order.findViewById(R.id.btn_submit));
        // This delivery choice requires a room number, so submitting without one only shows a
        // toast.
        assertEquals("请输入楼牌号", ShadowToast.getTextOfLatestToast());

        ((EditText) header.findViewById(R.id.et_room)).setText("3-101");
        click(order.findViewById(R.id.btn_submit));
        Intent pay = nextIntent(order);
        String submit = last("user/shop/submitOrder");
        // shopItems lists goodsId:count pairs in seeded order, joined by semicolons. The address
        // is the reply's sendAddress followed by the typed room, and the regex alternation accepts
        // either key order in the body.
        assertTrue(submit, submit.matches(".*\"shopItems\":\"7:2;8:4\".*"));
        assertTrue(submit, submit.matches(".*\"psway\":\"2\".*\"address\":\"阳光小区3-101\".*|.*\"address\":\"阳光小区3-101\".*\"psway\":\"2\".*"));
        assertEquals(PayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("is_from_shop", false));
        // The pay screen receives the submit reply's orderId inside its data extra, and the cart
        // table is emptied once the order is placed.
        assertTrue(pay.getStringExtra("data").contains("o9"));
        assertEquals(0, DataSupport.count(CartGoodsDataSupport.class));
        // the submitted order can't be submitted again
        assertTrue(order.isFinishing());
    }
}
