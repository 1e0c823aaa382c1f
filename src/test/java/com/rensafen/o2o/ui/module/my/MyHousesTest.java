package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesAuthActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesMemberActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesNewActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesQRCodeActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesQRCodeConfirmActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesReportConfirmActivity;
import com.rensafen.o2o.ui.module.my.myhouse.MyHousesSearchActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@Config(application = LitePalApplication.class)
public class MyHousesTest extends AppRun {

    /**
     * Rows only get view holders once the list has been measured and laid out, so
     * findViewHolderForAdapterPosition would return null without this step.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Both specs of 0 are MeasureSpec UNSPECIFIED, so the list measures without a size limit.
        rows.measure(0, 0);
        // The 4000-pixel height leaves room for every row these tests create, so none of them
        // stays unbound off screen.
        rows.layout(0, 0, 480, 4000);
        return rows;
    }

    /**
     * Builds an explicit intent on the application context, so each test can add the extras a
     * screen reads at start.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void myHousesListTheDefaultFirstAndUnbindingOneFetchesThemAgain() throws Exception {
        // The default house comes back apart from houseList. The screen lists it first, at
        // position 0, with the default tip, and house 41 follows it at position 1.
        reply("user/morehouse/houses", "{\"code\":0,\"data\":{\"defalutHouse\":{\"id\":\"40\",\"cellName\":\"Sun Garden\",\"vhcell\":\"B2\",\"vhnum\":\"301\"},"
                + "\"houseList\":[{\"id\":\"41\",\"cellName\":\"Moon Court\",\"vhcell\":\"C1\",\"vhnum\":\"101\"}]}}");
        MyHousesNewActivity houses = start(MyHousesNewActivity.class);
        request("user/morehouse/houses");
        // Laying the list out again on every poll makes it bind rows as soon as the adapter has at
        // least the two houses.
        await(() -> laidOut(houses).getAdapter().getItemCount() >= 2);
        RecyclerView rows = laidOut(houses);
        assertEquals("默认小区", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_top_tip)).getText().toString());
        assertEquals("社区：Moon Court", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.community_name)).getText().toString());

        // The first function button of a non-default row unbinds that house, so its id 41 must be
        // in the request body.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_func_1).performClick();
        assertTrue(request("user/morehouse/unBind").contains("\"id\":\"41\""));
        // A count of 2 means the startup fetch plus one more after the unbind, which is how the
        // list is refreshed.
        await(() -> count("user/morehouse/houses") == 2);

        click(houses, R.id.btn_next);
        assertEquals(MyHousesAuthActivity.class.getName(), nextIntent(houses).getComponent().getClassName());
    }

    @Test
    public void aHouseIsAddedBySearchingTheOwnerAndBindingTheCheckedOnes() throws Exception {
        // The search returns a single unidentified house 41, and it shows at adapter position 1 of
        // the result list.
        reply("user/morehouse/search", "{\"code\":0,\"data\":{\"hasDefaultHouse\":1,\"houseList\":["
                + "{\"id\":\"41\",\"cellName\":\"Moon Court\",\"vhcell\":\"C1\",\"vhnum\":\"101\",\"isIdent\":0}]}}");
        MyHousesAuthActivity auth = start(MyHousesAuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_realName)).setText("Ann Lee");
        ((EditText) auth.findViewById(R.id.et_ID_number)).setText("110101199001011234");
        click(auth, R.id.btn_next);
        // The real name typed on the auth screen is sent as "name" in the search request.
        assertTrue(request("user/morehouse/search").contains("\"name\":\"Ann Lee\""));

        MyHousesSearchActivity search = (MyHousesSearchActivity) next(auth);
        RecyclerView rows = laidOut(search);
        // Tapping the row checks the house, and the bind request then carries its id in "items".
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(search, R.id.btn_next);
        assertTrue(request("user/morehouse/bind").contains("\"items\":\"41\""));
        // A successful bind opens both the main screen and the user info screen. Their order is
        // not fixed, so two intents are read and joined before checking.
        String opened = nextIntent(search).getComponent().getClassName() + " " + nextIntent(search).getComponent().getClassName();
        assertTrue(opened, opened.contains(MainActivity.class.getName()) && opened.contains(UserInfoActivity.class.getName()));
        // The user is fetched again after binding.
        assertTrue(sent("user/getUser"));
    }

    @Test
    public void removingTheFirstMemberOfAHouseRemovesItsRow() throws Exception {
        reply("user/morehouse/family", ProfileTest.FAMILY);
        // The member list is fetched for the house id passed under HOUSE_ID, here 5.
        MyHousesMemberActivity members = start(MyHousesMemberActivity.class, intent(MyHousesMemberActivity.class).putExtra(MyHousesMemberActivity.HOUSE_ID, "5"));
        assertTrue(request("user/morehouse/family").contains("\"id\":\"5\""));
        // The adapter can still be null before the family reply lands, so it is checked first.
        // FAMILY fills three rows.
        await(() -> laidOut(members).getAdapter() != null && laidOut(members).getAdapter().getItemCount() == 3);

        // The delete button only asks first. The positive button of the confirmation dialog sends
        // the removal.
        laidOut(members).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal names the member as "sonId", here 21, taken from the row at position 1.
        assertTrue(request("user/morehouse/remove").contains("\"sonId\":\"21\""));
        await(() -> laidOut(members).getAdapter().getItemCount() == 2);
        // After the removal the row that followed moves up, so position 1 now shows Dan. The
        // screen stays open.
        assertEquals("Dan", ((TextView) laidOut(members).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nick)).getText().toString());
        assertFalse(members.isFinishing());
    }

    @Test
    public void aHousesInvitationCodeIsDrawnForThatHouse() throws Exception {
        reply("user/morehouse/qrCode", "{\"code\":0,\"data\":{\"address\":\"Moon Court C1-101\",\"qrToken\":\"m7\"}}");
        // The code is requested for the house id passed under HOUSE_ID, so the reply's address and
        // token belong to house 41.
        Activity code = start(MyHousesQRCodeActivity.class, intent(MyHousesQRCodeActivity.class).putExtra(MyHousesQRCodeActivity.HOUSE_ID, "41"));
        assertTrue(request("user/morehouse/qrCode").contains("\"id\":\"41\""));
        // The image only becomes a BitmapDrawable once the code has been drawn from the reply, so
        // this is the wait for the reply to be handled.
        await(() -> ((ImageView) code.findViewById(R.id.iv_code)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("Moon Court C1-101", ((TextView) code.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void aHouseTokenForAUserWithHousesLeadsToThemAndCloses() throws Exception {
        // A non-zero code, here 3, is what sends a user who already has houses on to them instead
        // of staying on this screen.
        reply("user/morehouse/qrBind", "{\"code\":3,\"msg\":\"bound\",\"data\":{}}");
        Activity confirm = start(MyHousesQRCodeConfirmActivity.class, intent(MyHousesQRCodeConfirmActivity.class).putExtra("data", "m7"));
        // The loading dialog is taken right after start, while the bind request is pending, so the
        // check below sees that same dialog dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(request("user/morehouse/qrBind").contains("\"qrToken\":\"m7\""));
        await(confirm::isFinishing);
        assertFalse(loading.isShowing());
        // This screen also opens the main screen plus the house list, in either order.
        String opened = nextIntent(confirm).getComponent().getClassName() + " " + nextIntent(confirm).getComponent().getClassName();
        assertTrue(opened, opened.contains(MainActivity.class.getName()) && opened.contains(MyHousesNewActivity.class.getName()));
    }

    @Test
    public void aHouseReportIsPrefilledAndSentForThatHouse() throws Exception {
        // The error page prefills the reporter's name, id card and mobile before the user edits
        // anything.
        reply("user/morehouse/errorPage", "{\"code\":0,\"data\":{\"name\":\"Ann Lee\",\"idcard\":\"110101199001011234\",\"mobile\":\"13800000001\"}}");
        reply("user/morehouse/errorSubmit", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        Activity report = start(MyHousesReportConfirmActivity.class, intent(MyHousesReportConfirmActivity.class)
                .putExtra(MyHousesReportConfirmActivity.REPORT_HOUSE, "{\"id\":\"41\"}")
                .putExtra(MyHousesReportConfirmActivity.FROM, MyHousesReportConfirmActivity.TYPE_FROM_MY_HOUSE));
        // Waiting for the prefilled name proves the errorPage reply has been applied before the
        // remarks and community are set.
        await(() -> "Ann Lee".equals(((TextView) report.findViewById(R.id.et_realName)).getText().toString()));
        ((EditText) report.findViewById(R.id.et_remarks)).setText("Not mine");
        click(report, R.id.tv_cellName);
        // Choosing the community goes through a started-for-result screen. Its cell_id 9 is fed
        // back here as if that screen had returned it.
        Intent choose = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("cell_id", 9).putExtra("cell_name", "Moon Court"));
        click(report, R.id.btn_submit);
        String body = request("user/morehouse/errorSubmit");
        // The body carries the chosen cell 9 as a string, type "2" for a report started from the
        // house list, and the house id 41 read from REPORT_HOUSE.
        assertTrue(body, body.contains("\"cellId\":\"9\"") && body.contains("\"type\":\"2\"") && body.contains("\"id\":\"41\""));
        await(report::isFinishing);
    }
}
