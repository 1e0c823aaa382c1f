package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseListFragment;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(application = LitePalApplication.class)
public class MyOrderTest extends AppRun {
    /**
     * The pay reply. Its JSON is passed to the pay sheet, which is why the sheet's data extra must
     * contain oid 5.
     */
    static final String ORDER = "{\"code\":0,\"data\":{\"money\":\"12.5\",\"btype\":\"3\",\"oid\":\"5\"}}";
    /**
     * A single order with status 1 and one good, returned for every tab that fetches orders.
     */
    static final String ORDERS = "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"urlPrefix\":\"\",\"dataList\":[{\"oid\":5,\"status\":1,"
            + "\"inCode\":\"NO5\",\"number\":1,\"finalPrice\":12.5,\"shopItemList\":[{\"title\":\"Rice\",\"price\":12.5,\"number\":1}]}]}}";

    /** The first row of the tab at {@code page}, shown once the tab has its orders. */
    private View tab(MyOrderActivity orders, int page) throws Exception {
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(page);
        // Pager positions map to fragments by this array, and the class names do not follow the
        // positions: 2 is MyOrder3Fragment and 3 is MyOrder4Fragment. A page outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        Class<?> type = new Class<?>[]{MyOrder0Fragment.class, MyOrder1Fragment.class, MyOrder3Fragment.class, MyOrder4Fragment.class}[page];
        // Fragments are searched by type rather than by index, because the manager's list order
        // need not follow the pager.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                BaseListFragment<?> list = (BaseListFragment<?>) f;
                await(() -> !list.mData.isEmpty());
                return row(list.mRecyclerView, 0);
            }
        }
        // Reached only when the tab's fragment is not attached. The error names the class that was
        // expected.
        throw new AssertionError(type);
    }

    @Test
    public void anUnpaidOrderIsPaidThroughThePaySheet() throws Exception {
        reply("user/shop/orderList", ORDERS);
        reply("user/shop/topay", ORDER);
        MyOrderActivity orders = start(MyOrderActivity.class);
        View row = tab(orders, 1);
        // Tab 1 asks the server for orders with status "2".
        assertTrue(request("user/shop/orderList").contains("\"status\":\"2\""));
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.findViewById(R.id.btn_pay).performClick();
        Intent sheet = nextIntent(orders);
        assertEquals(PayDialogActivity.class.getName(), sheet.getComponent().getClassName());
        // The pay button first requests payment for the order and only then opens the sheet with
        // that reply.
        assertTrue(request("user/shop/topay").contains("\"oid\":\"5\""));
        assertTrue(sheet.getStringExtra("data").contains("\"oid\":\"5\""));
    }

    @Test
    public void aPendingOrderIsPaidFromTheAllTab() throws Exception {
        reply("user/shop/orderList", ORDERS);
        reply("user/shop/topay", ORDER);
        MyOrderActivity orders = start(MyOrderActivity.class);
        View pay = tab(orders, 3).findViewById(R.id.btn_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent sheet = nextIntent(orders);
        assertEquals(PayDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(sheet.getStringExtra("data").contains("\"oid\":\"5\""));
    }

    @Test
    public void aPendingOrderIsCancelledInTheAllTab() throws Exception {
        reply("user/shop/orderList", ORDERS);
        // The cancel reply's msg is shown as the toast, and the row's status is expected to read
        // the same text afterwards.
        reply("user/shop/orderCel", "{\"code\":0,\"msg\":\"已取消\"}");
        MyOrderActivity orders = start(MyOrderActivity.class);
        View row = tab(orders, 3);
        row.findViewById(R.id.btn_delete).performClick();
        // The delete button on a pending order cancels it, and only after the dialog is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(request("user/shop/orderCel").contains("\"oid\":\"5\""));
        assertEquals("已取消", toast());
        // tab is called again, so the status is read from the row as it stands after the cancel.
        assertEquals("已取消", ((TextView) tab(orders, 3).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aCommentedGoodLeavesTheToCommentTab() throws Exception {
        reply("user/shop/noComments", "{\"code\":0,\"data\":{\"dataList\":[{\"id\":9,\"title\":\"Rice\",\"number\":1}]}}");
        reply("user/shop/addComment", "{\"code\":0,\"msg\":\"ok\"}");
        MyOrderActivity orders = start(MyOrderActivity.class);
        // Tab 0 lists goods waiting for a comment, fetched from noComments rather than orderList.
        tab(orders, 0).findViewById(R.id.btn_comment).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(orders).getNextStartedActivityForResult();
        // The good's id 9 is passed as an int extra, unlike the string ids used elsewhere.
        assertEquals(9, asked.intent.getIntExtra("id", 0));
        MyOrderCommentActivity comment = start(MyOrderCommentActivity.class, asked.intent);
        ((EditText) comment.findViewById(R.id.et_feedback)).setText("good rice");
        click(comment, R.id.btn_ok);
        assertTrue(request("user/shop/addComment").contains("\"content\":\"good rice\""));
        await(comment::isFinishing);
        // Robolectric does not hand results between screens started separately, so the comment
        // screen's OK is delivered by hand. That result is what leaves the to-comment list empty.
        shadowOf(orders).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(0, ((BaseListFragment<?>) orders.getSupportFragmentManager().getFragments().get(0)).mData.size());
    }
}
