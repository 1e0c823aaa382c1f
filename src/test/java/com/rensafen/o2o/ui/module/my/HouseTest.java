package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HouseTest extends MineScreenTest {
    static final String HOUSES = "[{\"id\":\"31\",\"cellName\":\"Sun Garden\",\"vhcell\":\"B2\",\"vhnum\":\"301\"},"
            + "{\"id\":\"32\",\"cellName\":\"Sun Garden\",\"vhcell\":\"B3\",\"vhnum\":\"402\"}]";

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCertifiedHouseIsShownAndLeavingItClearsTheUsersUnit() throws Exception {
        backend.reply("user/house/myhouse", "{\"code\":0,\"data\":{\"community\":\"Sun Garden\",\"unit\":\"B2\","
                + "\"roomNo\":\"301\",\"uId\":\"11\",\"identType\":2}}");
        MyHouseActivity house = start(MyHouseActivity.class);
        waitFor(() -> house.findViewById(R.id.tv_community) != null);
        assertEquals("社区: Sun Garden", text(house, R.id.tv_community));

        house.findViewById(R.id.btn_unbind).performClick();
        confirm();
        assertTrue(request("user/house/del").contains("\"uId\":\"11\""));
        waitFor(house::isFinishing);
        assertEquals("", UserAccount.getUserInfo().getUser().getUnit());
        assertEquals(0, UserAccount.getUserInfo().getUser().getCid());
    }

    @Test
    public void anUncertifiedUserIsLedToTheCertificationForm() throws Exception {
        backend.reply("user/house/myhouse", "{\"code\":1,\"data\":{}}");
        MyHouseActivity house = start(MyHouseActivity.class);
        waitFor(() -> house.findViewById(R.id.btn_authorized) != null);
        house.findViewById(R.id.btn_authorized).performClick();
        assertEquals(V1MyHouseAuthorizedActivity.class.getName(), next(house).getComponent().getClassName());
    }

    @Test
    public void theCertificationFormRefusesAnEmptyName() throws Exception {
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.item1_edit2)).setText("110101199001011234");
        form.findViewById(R.id.go_next).performClick();
        assertEquals("请输入业主姓名", toast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(find("user/house/getHouseListNew"));
    }

    @Test
    public void theSmsCodeIsAskedWithTheCaptchaThenCountsDown() throws Exception {
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.item2_edit1)).setText("13800000002");
        form.findViewById(R.id.get_verify_code).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.input_img_code)).setText("x7k2");
        confirm();
        String body = request("getHouseCode");
        assertTrue(body.contains("\"mobile\":\"13800000002\"") && body.contains("\"verifyCode\":\"x7k2\""));
        Button code = (Button) form.findViewById(R.id.get_verify_code);
        waitFor(() -> !code.isEnabled() && code.getText().toString().endsWith("秒后重新获取"));
    }

    @Test
    public void certifyingByNameAndIdCardListsTheHousesAndConfirmsTheOnePicked() throws Exception {
        backend.reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.item1_edit1)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.item1_edit2)).setText("110101199001011234");
        form.findViewById(R.id.go_next).performClick();
        String body = request("user/house/getHouseListNew");
        assertTrue(body.contains("\"type\":\"3\"") && body.contains("\"name\":\"Ann Lee\""));

        MyHouseListActivity list = (MyHouseListActivity) start(next(form));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewById(R.id.btn_next).performClick();

        Activity confirm = start(next(list));
        assertEquals("房号:402", text(confirm, R.id.tv_roomNo));
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(request("user/house/selectsub").contains("\"id\":\"32\""));
        String opened = next(confirm).getComponent().getClassName() + " " + next(confirm).getComponent().getClassName();
        assertTrue(opened, opened.contains(MainActivity.class.getName()) && opened.contains(UserInfoActivity.class.getName()));
        assertTrue(find("user/getUser") != null && find("cell/module") != null);
    }

    @Test
    public void theOlderFormMatchesTheOwnerAndTheListFetchesTheirHousesAgainOnRetry() throws Exception {
        backend.reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        MyHouseAuthorizedActivity form = start(MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.et_realName)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.et_ID_number)).setText("110101199001011234");
        form.findViewById(R.id.btn_next).performClick();
        Intent toList = next(form);
        assertEquals("Ann Lee", toList.getStringExtra(MyHouseListActivity.USER_NAME));

        backend.requests.clear();
        backend.reply("user/house/getHouseListNew", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        MyHouseListActivity list = (MyHouseListActivity) start(toList);
        assertTrue(request("user/house/getHouseListNew").contains("\"idcard\":\"110101199001011234\""));
        waitFor(() -> list.findViewById(R.id.ll_load_fail).getVisibility() == android.view.View.VISIBLE);

        backend.reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        click(list, R.id.btn_re_load);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void aFailedMatchOffersTheContactNumberToDial() throws Exception {
        backend.reply("user/house/authFail", "{\"code\":0,\"data\":{\"mobile\":\"4008001234\"}}");
        MyHouseMatchFailActivity fail = start(MyHouseMatchFailActivity.class);
        request("user/house/authFail");
        waitFor(() -> {
            fail.findViewById(R.id.mobile_auth).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void aCorrectionIsPrefilledAndSentWithTheChosenCommunity() throws Exception {
        backend.reply("user/house/houseErr", "{\"code\":0,\"data\":{\"name\":\"Ann Lee\",\"idcard\":\"110101199001011234\",\"mobile\":\"13800000001\"}}");
        backend.reply("user/house/houseErrSub", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        MyHouseCorrectActivity correct = start(MyHouseCorrectActivity.class);
        waitFor(() -> "Ann Lee".equals(text(correct, R.id.et_realName)));
        ((EditText) correct.findViewById(R.id.et_remarks)).setText("Wrong room");

        correct.findViewById(R.id.tv_cellName).performClick();
        Intent choose = shadowOf(correct).getNextStartedActivityForResult().intent;
        assertTrue(choose.getBooleanExtra("need_result", false));
        shadowOf(correct).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("cell_id", 7).putExtra("cell_name", "Sun Garden"));
        click(correct, R.id.btn_submit);
        String body = request("user/house/houseErrSub");
        assertTrue(body.contains("\"cellId\":\"7\"") && body.contains("\"content\":\"Wrong room\"") && body.contains("\"mobile\":\"13800000001\""));
        assertEquals(UserInfoActivity.class.getName(), next(correct).getComponent().getClassName());
        assertFalse(correct.isFinishing());
        assertNull(find("user/house/del"));
    }
}
