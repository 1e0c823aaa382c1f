/*
 * Covers the oil card screens: recharging a bound card, adding a card with an uploaded licence
 * photo, cancelling a refused binding, a failed add, and leaving a screen while its photo uploads.
 * A licence photo is a small JPEG written to the cache dir and returned as a gallery pick.
 * Permissions are granted up front, so no prompt blocks the picker. The leaving tests swap the
 * default uncaught exception handler for a while to catch anything thrown after the screen is
 * destroyed.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.net.ApiFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class OilCardTest extends AppRun {

    @Test
    public void aBoundCardOfTheFirstTypeIsRechargedThroughThePaySheet() throws Exception {
        reply("user/oil/index", "{\"code\":0,\"data\":{\"oilCard\":{\"id\":6,\"cardNo\":\"9000123\",\"status\":1,\"statusName\":\"已绑定\"}}}");
        reply("user/oil/submitOrder", MyOrderTest.ORDER);
        final OilCardActivity cards = start(OilCardActivity.class);
        // Recorded requests start with the path and a space, so the trailing space keeps this from
        // matching a longer path. The index is first loaded for card type "1".
        await(() -> backend.requests.stream().anyMatch(r -> r.startsWith("user/oil/index ") && r.contains("\"type\":\"1\"")));
        // The recharge button only exists once the bound card's view has been built from the
        // reply.
        await(() -> cards.findViewById(R.id.tv_recharge) != null);
        assertEquals("中国石油加油卡", ((TextView) cards.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("9000123", ((TextView) cards.findViewById(R.id.tv_number)).getText().toString());
        click(cards, R.id.tv_recharge);
        OilCardRechargeActivity recharge = (OilCardRechargeActivity) next(cards);
        click(recharge, R.id.cb_money2);
        // The second amount box sets the total to 200, and the order later sends that same value
        // as "money".
        assertEquals("合计：¥200", ((TextView) recharge.findViewById(R.id.tv_money)).getText().toString());
        click(recharge, R.id.btn_submit);
        String body = request("user/oil/submitOrder");
        // The order names the bound card by id 6 and by number, both as strings.
        assertTrue(body, body.contains("\"id\":\"6\"") && body.contains("\"cardNo\":\"9000123\"") && body.contains("\"money\":\"200\""));
        Intent sheet = nextIntent(recharge);
        assertEquals(PayDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(sheet.getStringExtra("data").contains("\"oid\":\"5\""));
    }

    @Test
    public void aCardIsAddedWithItsUploadedLicencePhoto() throws Exception {
        reply("user/oil/uploadImg", "{\"code\":0,\"data\":{\"img\":\"lic/6.jpg\"}}");
        reply("user/oil/bindd", "{\"code\":0,\"msg\":\"ok\"}");
        // An 8 by 8 JPEG is enough for the picker and upload code to read as an image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OilCardAddActivity add = start(OilCardAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OilCardAddActivity.class).putExtra("type", "2"));
        ((EditText) add.findViewById(R.id.et_number)).setText("9000456");
        click(add, R.id.btn_next);
        // Pressing next before a photo is uploaded only shows this toast and sends no bind
        // request.
        assertEquals("请上传图片", toast());

        click(add, R.id.image);
        // The chooser's first item is the gallery, so the next started activity must be an
        // ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo goes up as the "imgFile" part of the upload.
        assertTrue(request("user/oil/uploadImg").contains("imgFile"));
        // The progress bar hides once the upload answers. Only then is the img path from the reply
        // known for binding.
        await(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        click(add, R.id.btn_next);
        String body = request("user/oil/bindd");
        // The bind carries the typed number, the type extra "2" and the img path returned by the
        // upload.
        assertTrue(body, body.contains("\"cardNo\":\"9000456\"") && body.contains("\"type\":\"2\"") && body.contains("\"img\":\"lic/6.jpg\""));
        await(add::isFinishing);
    }

    /** Taps {@code picker} on the screen and picks a licence photo from the gallery, which starts its upload. */
    private static void pickPhoto(Activity screen, int picker) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, picker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The screen is left (back) while its photo uploads; returns what would have stopped the app. */
    private static List<Throwable> leaveWhileUploading(ActivityController<?> screen, String upload) throws Exception {
        // Waiting for the upload request ensures the screen is torn down while the upload is still
        // in flight.
        request(upload);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // Anything thrown on any thread from here on is collected instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The screen goes through pause, stop and destroy in order, the same as leaving it
            // with back.
            screen.pause().stop().destroy();
            // This is the time in which a late upload answer can reach the destroyed screen.
            run(2000);
        } finally {
            // The handler is restored even if the teardown throws, so later tests get the usual
            // crash handling.
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        return crashes;
    }

    @Test
    public void aFailedAddingClosesTheWaitAndSaysSo() throws Exception {
        reply("user/oil/uploadImg", "{\"code\":0,\"data\":{\"img\":\"lic/6.jpg\"}}");
        OilCardAddActivity add = start(OilCardAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OilCardAddActivity.class).putExtra("type", "2"));
        ((EditText) add.findViewById(R.id.et_number)).setText("9000456");
        pickPhoto(add, R.id.image);
        await(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        int closed;
        // Opening and then closing a socket on port 0 yields a local port that nothing listens on,
        // so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppConstants.WEB_BASE_URL = "http://127.0.0.1:" + closed + "/app/"; // the network fails
        // The base URL is changed first, then the API is reset, so the add request is built
        // against the refused port.
        ApiFactory.reset();
        // Clearing earlier toasts means toast() can only return the failure message.
        ShadowToast.reset();
        click(add, R.id.btn_next);
        assertEquals("请求失败，请稍后重试", toast());
        // The waiting dialog must be dismissed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheAddingWhileThePhotoUploadsKeepsTheAppRunning() throws Exception {
        reply("user/oil/uploadImg", "{\"code\":0,\"data\":{\"img\":\"lic/6.jpg\"}}");
        ActivityController<OilCardAddActivity> screen = Robolectric.buildActivity(OilCardAddActivity.class).setup();
        pickPhoto(screen.get(), R.id.image);
        List<Throwable> crashes = leaveWhileUploading(screen, "user/oil/uploadImg");
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void leavingARefusedCardWhileItsNewPhotoUploadsKeepsTheAppRunning() throws Exception {
        // Status 3 is the refused state. The details screen then shows the papers picker and the
        // cancel button.
        reply("user/oil/dtl", "{\"code\":0,\"data\":{\"urlPrefix\":\"\",\"oilCard\":{\"id\":6,\"cardNo\":\"9000123\",\"status\":3}}}");
        ActivityController<OilCardBindDetailsActivity> screen = Robolectric.buildActivity(OilCardBindDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OilCardBindDetailsActivity.class).putExtra("id", 6)).setup();
        await(() -> screen.get().findViewById(R.id.iv_papers) != null);
        pickPhoto(screen.get(), R.id.iv_papers);
        // A refused card re-uploads its photo through putImg, not uploadImg.
        List<Throwable> crashes = leaveWhileUploading(screen, "user/oil/putImg");
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aRefusedCardsDetailsOfferToCancelTheBinding() throws Exception {
        reply("user/oil/dtl", "{\"code\":0,\"data\":{\"urlPrefix\":\"\",\"oilCard\":{\"id\":6,\"cardNo\":\"9000123\",\"status\":3}}}");
        reply("user/oil/unbind", "{\"code\":0,\"msg\":\"ok\"}");
        final OilCardBindDetailsActivity details = start(OilCardBindDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OilCardBindDetailsActivity.class).putExtra("id", 6));
        assertTrue(request("user/oil/dtl").contains("\"id\":\"6\""));
        // The cancel button is only found once the detail reply has built the view.
        await(() -> details.findViewById(R.id.btn_cancel) != null);
        assertEquals("9000123", ((TextView) details.findViewById(R.id.tv_number)).getText().toString());
        click(details, R.id.btn_cancel);
        // Cancelling sends the card id 6 to unbind, and the screen closes after the reply.
        assertTrue(request("user/oil/unbind").contains("\"id\":\"6\""));
        await(details::isFinishing);
    }
}
