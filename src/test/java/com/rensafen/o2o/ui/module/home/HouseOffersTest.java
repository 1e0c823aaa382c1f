/*
 * Tests the house offer screens: a chooser that opens a rent form or a sale form, and those two
 * forms, which are prefilled from user/houseRent/init and send the offer to user/houseRent/sub.
 * The init reply names community 7 as current and lists both 7 and 9, so a test can either keep
 * the prefilled community or pick the other one from the community dialog. fill waits until the
 * prefilled name shows, which means the init reply has been applied, and then types the rooms,
 * hall, toilet, area and rent.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(application = LitePalApplication.class)
public class HouseOffersTest extends AppRun {

    @Before
    public void setUpReplies() throws Exception {
        reply("user/houseRent/init", "{\"code\":0,\"data\":{\"cid\":7,\"communityName\":\"Sun Garden\",\"name\":\"Li\",\"mobile\":\"13800000001\","
                + "\"communityList\":[{\"id\":7,\"name\":\"Sun Garden\"},{\"id\":9,\"name\":\"Moon Court\"}]}}");
        reply("user/houseRent/sub", "{\"code\":0,\"msg\":\"submitted\",\"data\":{}}");
    }

    /** Waits for the prefilled form, then types the house. */
    private void fill(final Activity form) throws Exception {
        // The field is read as a TextView, which an EditText also satisfies.
        await(() -> "Li".equals(((TextView) form.findViewById(R.id.et_realName)).getText().toString()));
        ((EditText) form.findViewById(R.id.et_room)).setText("2");
        ((EditText) form.findViewById(R.id.et_hall)).setText("1");
        ((EditText) form.findViewById(R.id.et_toilet)).setText("1");
        ((EditText) form.findViewById(R.id.et_area)).setText("88");
        ((EditText) form.findViewById(R.id.et_rent)).setText("3000");
    }

    @Test
    public void chooserOpensTheRentAndTheSaleForms() throws Exception {
        HouseRentActivity chooser = start(HouseRentActivity.class);
        click(chooser, R.id.ll_rent);
        assertEquals(HouseRentApplyActivity.class.getName(), nextIntent(chooser).getComponent().getClassName());
        click(chooser, R.id.ll_sale);
        assertEquals(HouseSaleApplyActivity.class.getName(), nextIntent(chooser).getComponent().getClassName());
    }

    @Test
    public void rentOfferSendsTheCommunityPickedInTheForm() throws Exception {
        HouseRentApplyActivity form = start(HouseRentApplyActivity.class);
        fill(form);
        click(form, R.id.ll_community);
        // Item 1 of the dialog is the second listed community, Moon Court, with id 9.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Moon Court", ((TextView) form.findViewById(R.id.tv_community)).getText().toString());
        ((CheckBox) form.findViewById(R.id.cb_device2)).setChecked(true);
        click(form, R.id.btn_ok);
        String sent = request("user/houseRent/sub");
        // The form joins 2, 1 and 1 into one door model string and sends the picked community id 9
        // and type 1 for a rent offer, all as strings.
        assertTrue(sent, sent.contains("\"cid\":\"9\"") && sent.contains("\"type\":\"1\"") && sent.contains("\"doorModel\":\"2室1厅1卫\"")
                && sent.contains("\"money\":\"3000\"") && sent.contains("衣柜"));
        // The form closes itself once the submit reply succeeds; the wait covers that asynchronous
        // reply.
        await(form::isFinishing);
    }

    @Test
    public void saleOfferSendsItsDecoration() throws Exception {
        HouseSaleApplyActivity form = start(HouseSaleApplyActivity.class);
        fill(form);
        click(form, R.id.btn_ok);
        String sent = request("user/houseRent/sub");
        // With no community picked, the prefilled id 7 is sent; type 2 marks a sale, and the
        // decoration sent is the form's default because the test never picks one.
        assertTrue(sent, sent.contains("\"cid\":\"7\"") && sent.contains("\"type\":\"2\"") && sent.contains("\"furniture\":\"精装修\""));
        await(form::isFinishing);
    }

    @Test
    public void anIncompleteOfferIsRefused() throws Exception {
        HouseRentApplyActivity form = start(HouseRentApplyActivity.class);
        // Only the prefill is awaited and no house fields are typed, so validation stops at the
        // door model, which is checked before the remaining fields.
        await(() -> "Li".equals(((TextView) form.findViewById(R.id.et_realName)).getText().toString()));
        click(form, R.id.btn_ok);
        assertEquals("请填写户型", toast());
    }
}
