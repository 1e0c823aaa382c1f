/*
 * Exercises the house certification screens: the my-house page shows a certified house and can
 * unbind it, or sends an uncertified user to the form; the form checks its fields, asks for an SMS
 * code behind an image captcha, and lists the owner's houses for one to be confirmed. Other tests
 * cover a retry after a failed list load, dialling after a failed match, and a correction sent
 * with a community picked through a screen started for a result. Dialogs are answered through
 * confirm, which presses the positive button of the newest dialog, so it must run while the wanted
 * dialog is the latest one.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = LitePalApplication.class)
public class HouseTest extends AppRun {
    /**
     * Two houses of the same community; the list tests pick row 1, id 32 with room 402.
     */
    static final String HOUSES = "[{\"id\":\"31\",\"cellName\":\"Sun Garden\",\"vhcell\":\"B2\",\"vhnum\":\"301\"},"
            + "{\"id\":\"32\",\"cellName\":\"Sun Garden\",\"vhcell\":\"B3\",\"vhnum\":\"402\"}]";

    /**
     * Presses the positive button of the newest dialog; that dialog must be a support AlertDialog
     * or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCertifiedHouseIsShownAndLeavingItClearsTheUsersUnit() throws Exception {
        // With code 0 the page shows this house; the later test's code 1 shows the certify button
        // instead.
        reply("user/house/myhouse", "{\"code\":0,\"data\":{\"community\":\"Sun Garden\",\"unit\":\"B2\","
                + "\"roomNo\":\"301\",\"uId\":\"11\",\"identType\":2}}");
        XiaowoUtils.init(RuntimeEnvironment.getApplication()); // the app's start: leaving logs out of the door SDK
        MyHouseActivity house = start(MyHouseActivity.class);
        await(() -> house.findViewById(R.id.tv_community) != null);
        // The community value is shown after a 社区: prefix.
        assertEquals("社区: Sun Garden", text(house, R.id.tv_community));

        click(house, R.id.btn_unbind);
        confirm();
        // Unbinding goes out with the house's uId 11, and only after the confirm dialog is
        // accepted.
        assertTrue(request("user/house/del").contains("\"uId\":\"11\""));
        await(house::isFinishing);
        // Once the page closes, the current user's unit is empty and cid is 0.
        assertEquals("", UserAccount.getUserInfo().getUser().getUnit());
        assertEquals(0, UserAccount.getUserInfo().getUser().getCid());
    }

    @Test
    public void anUncertifiedUserIsLedToTheCertificationForm() throws Exception {
        reply("user/house/myhouse", "{\"code\":1,\"data\":{}}");
        MyHouseActivity house = start(MyHouseActivity.class);
        await(() -> house.findViewById(R.id.btn_authorized) != null);
        click(house, R.id.btn_authorized);
        // The certify button opens the newer form, V1MyHouseAuthorizedActivity.
        assertEquals(V1MyHouseAuthorizedActivity.class.getName(), nextIntent(house).getComponent().getClassName());
    }

    @Test
    public void theCertificationFormRefusesAnEmptyName() throws Exception {
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.item1_edit2)).setText("110101199001011234");
        // Only the id card field is filled, so the name check is the one that fires.
        click(form, R.id.go_next);
        // The toast comes before any request, and idle() then lets queued work run so a late
        // getHouseListNew would be caught.
        assertEquals("请输入业主姓名", toast());
        idle();
        assertFalse(sent("user/house/getHouseListNew"));
    }

    @Test
    public void theSmsCodeIsAskedWithTheCaptchaThenCountsDown() throws Exception {
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.item2_edit1)).setText("13800000002");
        // Asking for the code first opens a captcha dialog; only accepting it sends getHouseCode
        // with the typed image code as verifyCode.
        click(form, R.id.get_verify_code);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.input_img_code)).setText("x7k2");
        confirm();
        String body = request("getHouseCode");
        assertTrue(body.contains("\"mobile\":\"13800000002\"") && body.contains("\"verifyCode\":\"x7k2\""));
        Button code = (Button) form.findViewById(R.id.get_verify_code);
        // After the request the button is disabled and its text counts down, ending with 秒后重新获取.
        await(() -> !code.isEnabled() && code.getText().toString().endsWith("秒后重新获取"));
    }

    @Test
    public void certifyingByNameAndIdCardListsTheHousesAndConfirmsTheOnePicked() throws Exception {
        // The form posts name and id card to getHouseListNew with type 3, then opens
        // MyHouseListActivity.
        reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        V1MyHouseAuthorizedActivity form = start(V1MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.item1_edit1)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.item1_edit2)).setText("110101199001011234");
        click(form, R.id.go_next);
        String body = request("user/house/getHouseListNew");
        assertTrue(body.contains("\"type\":\"3\"") && body.contains("\"name\":\"Ann Lee\""));

        MyHouseListActivity list = (MyHouseListActivity) next(form);
        // Row 1 is house 32; btn_next opens the confirm screen for it, which shows its vhnum 402
        // as 房号:402.
        row((RecyclerView) list.findViewById(R.id.recyclerView), 1).performClick();
        click(list, R.id.btn_next);

        Activity confirm = next(list);
        assertEquals("房号:402", text(confirm, R.id.tv_roomNo));
        click(confirm, R.id.btn_ok);
        // Confirming sends the picked house id 32 to selectsub.
        assertTrue(request("user/house/selectsub").contains("\"id\":\"32\""));
        // Confirming starts two screens, Main and UserInfoActivity, in either order; each
        // nextIntent call takes one of them.
        String opened = nextIntent(confirm).getComponent().getClassName() + " " + nextIntent(confirm).getComponent().getClassName();
        assertTrue(opened, opened.contains(MainActivity.class.getName()) && opened.contains(UserInfoActivity.class.getName()));
        // Confirming also fetches the user and the module settings again.
        assertTrue(sent("user/getUser") && sent("cell/module"));
    }

    @Test
    public void leavingAHouseUnconfirmedKeepsTheUsersCommunityAndTopic() throws Exception {
        // The confirm screen reads the house as JSON from the data extra; here it names Moon Court
        // and topic c9.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHouseAuthorizedConfirmActivity.class).putExtra("data",
                "{\"id\":\"32\",\"cellName\":\"Moon Court\",\"vhcell\":\"C1\",\"vhnum\":\"101\",\"community\":\"Moon Court\",\"topic\":\"c9\"}");
        Activity confirm = start(intent);
        assertEquals("房号:101", text(confirm, R.id.tv_roomNo));
        // Going back without confirming leaves the user as it was, community 幸福小区 and topic c1,
        // not the values carried in the extra.
        confirm.onBackPressed();
        assertEquals("幸福小区", UserAccount.getUserInfo().getUser().getCommunity());
        assertEquals("c1", UserAccount.getUserInfo().getTopic());
    }

    @Test
    public void theOlderFormMatchesTheOwnerAndTheListFetchesTheirHousesAgainOnRetry() throws Exception {
        reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        // The older form uses et_realName and et_ID_number and passes the name on under
        // MyHouseListActivity.USER_NAME.
        MyHouseAuthorizedActivity form = start(MyHouseAuthorizedActivity.class);
        ((EditText) form.findViewById(R.id.et_realName)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.et_ID_number)).setText("110101199001011234");
        click(form, R.id.btn_next);
        Intent toList = nextIntent(form);
        assertEquals("Ann Lee", toList.getStringExtra(MyHouseListActivity.USER_NAME));

        // Requests are cleared and the list answer switched to a failure before the list starts,
        // so the list's own first request is the one that fails.
        backend.requests.clear();
        reply("user/house/getHouseListNew", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        MyHouseListActivity list = (MyHouseListActivity) start(toList);
        // The list fetches the houses itself, using the id card passed on by the form.
        assertTrue(request("user/house/getHouseListNew").contains("\"idcard\":\"110101199001011234\""));
        await(() -> list.findViewById(R.id.ll_load_fail).getVisibility() == android.view.View.VISIBLE);

        reply("user/house/getHouseListNew", "{\"code\":0,\"data\":{\"houses\":" + HOUSES + "}}");
        // With the fail view showing, btn_re_load repeats the request, now answered with the two
        // houses.
        click(list, R.id.btn_re_load);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void aFailedMatchOffersTheContactNumberToDial() throws Exception {
        // authFail supplies the number the screen offers to dial.
        reply("user/house/authFail", "{\"code\":0,\"data\":{\"mobile\":\"4008001234\"}}");
        MyHouseMatchFailActivity fail = start(MyHouseMatchFailActivity.class);
        request("user/house/authFail");
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the number has come
        click(fail, R.id.mobile_auth);
        Intent dial = nextIntent(fail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The match-fail screen opens the dialler with ACTION_DIAL instead of calling at once.
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void aCorrectionIsPrefilledAndSentWithTheChosenCommunity() throws Exception {
        // houseErr prefills name, id card and mobile; the mobile 13800000001 is sent back
        // unchanged in the correction.
        reply("user/house/houseErr", "{\"code\":0,\"data\":{\"name\":\"Ann Lee\",\"idcard\":\"110101199001011234\",\"mobile\":\"13800000001\"}}");
        reply("user/house/houseErrSub", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        MyHouseCorrectActivity correct = start(MyHouseCorrectActivity.class);
        await(() -> "Ann Lee".equals(text(correct, R.id.et_realName)));
        ((EditText) correct.findViewById(R.id.et_remarks)).setText("Wrong room");

        // Tapping the community field starts a screen with need_result true, the flag under which
        // ChooseCommunityActivity returns its pick.
        click(correct, R.id.tv_cellName);
        Intent choose = shadowOf(correct).getNextStartedActivity(); // taken off the list that nextIntent reads below
        assertTrue(choose.getBooleanExtra("need_result", false));
        // The result is fed back by hand with cell_id 7 and cell_name Sun Garden, which the
        // correction then sends as cellId "7".
        shadowOf(correct).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("cell_id", 7).putExtra("cell_name", "Sun Garden"));
        click(correct, R.id.btn_submit);
        String body = request("user/house/houseErrSub");
        assertTrue(body.contains("\"cellId\":\"7\"") && body.contains("\"content\":\"Wrong room\"") && body.contains("\"mobile\":\"13800000001\""));
        assertEquals(UserInfoActivity.class.getName(), nextIntent(correct).getComponent().getClassName());
        // Submitting opens UserInfoActivity but leaves the correction screen open, and no house
        // deletion is requested.
        assertFalse(correct.isFinishing());
        assertFalse(sent("user/house/del"));
    }
}
