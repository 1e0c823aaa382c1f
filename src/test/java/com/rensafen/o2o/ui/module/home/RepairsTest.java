/*
 * Tests the repair and report screens, chiefly how they add photos: an add slot at the end of the
 * image list opens a source dialog whose first item picks from the album and whose second starts
 * the camera. addPhoto answers an album pick with a real PNG file. photoAcrossRecreation writes
 * the camera output itself and recreates the screen before the result arrives, then checks that
 * the photo is still listed and uploaded. MediaStoreProvider is registered under the media store
 * authority for that camera path so its call method can answer. The remaining tests check that a
 * repair and an indoor report send their fields and close, and that incomplete ones are refused.
 */
package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.home.report.ReportActivity;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@Config(application = LitePalApplication.class)
public class RepairsTest extends AppRun {

    /** Picks a photo from the album through the add slot, as the user does. */
    private void addPhoto(Activity screen, RecyclerView images) throws Exception {
        // Both permissions are granted first, so the source dialog opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add slot is always the last row, so its position moves as photos are added.
        click(row(images, images.getAdapter().getItemCount() - 1));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        // Reset so that the next addPhoto's wait sees only its own dialog, not this one.
        ShadowAlertDialog.reset();
        // The album pick is started for a result, so it is read from the for-result queue, not the
        // plain started-activity queue.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG, so the screen can decode the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The system's media store, as far as a camera request needs it: it scans the file that the camera is to write. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the other operations return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The list of the photo source dialog (album, camera) once it shows. */
    private static ListView pickList() {
        // The latest dialog of any kind, because the source dialog may be either the platform
        // AlertDialog or the support one; returns null while neither shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) return ((AlertDialog) dialog).getListView();
        if (dialog instanceof android.support.v7.app.AlertDialog) return ((android.support.v7.app.AlertDialog) dialog).getListView();
        return null;
    }

    /**
     * Takes a photo through the add slot of a screen that the system recreates while the camera runs, as it may;
     * the camera's photo comes back to the recreated screen, which lists it beside the add slot and uploads it.
     */
    private static void photoAcrossRecreation(Class<? extends Activity> type, Intent intent, String upload) throws Exception {
        // The upload reply is set before the screen starts, so the photo can upload as soon as it
        // arrives.
        reply(upload, "{\"code\":0,\"data\":{\"img\":\"p.jpg\"}}");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built through a controller rather than start, because the test must recreate this exact
        // screen and later destroy it.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // With no photos yet, the add slot is row 0.
        click(row((RecyclerView) screen.get().findViewById(R.id.rv_images), 0));
        await(() -> pickList() != null);
        // Item 1 of the source list is the camera.
        shadowOf(pickList()).performItemClick(1);
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the place EXTRA_OUTPUT points to; the test writes a PNG there
        // itself, as a camera would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Recreation replaces the first instance, so the screen must keep the output location
        // across it for the result to find the file.
        screen.recreate();
        try {
            // Null result data, as a camera that writes to EXTRA_OUTPUT returns, so the screen has
            // to rely on its remembered output location.
            shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
            // Two rows: the new photo and the add slot.
            assertEquals(2, ((RecyclerView) screen.get().findViewById(R.id.rv_images)).getAdapter().getItemCount());
            request(upload);
        } finally {
            // The screen is torn down even when an assertion fails, so it does not linger into
            // later tests.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aPhotoTakenWhileTheRepairScreenIsRecreatedIsUploaded() throws Exception {
        photoAcrossRecreation(ComplaintMaintenanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintMaintenanceActivity.class), "user/repair/uploadImg");
    }

    @Test
    public void aPhotoTakenWhileTheReportScreenIsRecreatedIsUploaded() throws Exception {
        photoAcrossRecreation(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.RERPORT_TYPE, "户内"), "user/twreport/uploadImg");
    }

    @Test
    public void repairTakesUpToThreeUploadedPhotosAndIsSubmitted() throws Exception {
        reply("user/repair/uploadImg", "{\"code\":0,\"data\":{\"img\":\"p.jpg\"}}");
        reply("user/repair/repairsub", "{\"code\":0,\"msg\":\"received\",\"data\":{}}");
        final ComplaintMaintenanceActivity repair = start(ComplaintMaintenanceActivity.class);
        // After three photos the add slot is gone, as the row count of three below shows.
        for (int i = 0; i < 3; i++) addPhoto(repair, repair.rv_images);
        assertEquals(3, repair.rv_images.getAdapter().getItemCount());
        // Any exception from row is rethrown as an assertion error, which ends the wait.
        await(() -> {
            try { // each photo uploaded: the row shows its remove button
                for (int i = 0; i < 3; i++) if (row(repair.rv_images, i).findViewById(R.id.iv_remove).getVisibility() != View.VISIBLE) return false;
                return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) repair.findViewById(R.id.et_problem)).setText("Tap leaks");
        click(repair, R.id.btn_submit);
        String sent = request("user/repair/repairsub");
        // The three uploaded names are joined with commas, in order.
        assertTrue(sent, sent.contains("\"content\":\"Tap leaks\"") && sent.contains("\"imgs\":\"p.jpg,p.jpg,p.jpg\""));
        await(repair::isFinishing);
    }

    @Test
    public void aRepairWithoutADescriptionIsRefused() throws Exception {
        ComplaintMaintenanceActivity repair = start(ComplaintMaintenanceActivity.class);
        click(repair, R.id.btn_submit);
        assertEquals("请输入内容", toast());
        // No request reached the backend at all, so the description check runs before any upload
        // or submit.
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void indoorReportIsPrefilledAndCommitted() throws Exception {
        ReportInfoMainActivity hub = start(ReportInfoMainActivity.class);
        click(hub, R.id.tv_report_indoor);
        Intent intent = nextIntent(hub);
        // The indoor tile passes its place type under RERPORT_TYPE, and the same value is sent
        // back later as incidentPlace.
        assertEquals("户内", intent.getStringExtra(ReportActivity.RERPORT_TYPE));

        reply("user/twreport/houseindex", "{\"code\":0,\"data\":{\"address\":\"1-101\",\"name\":\"Li\",\"phone\":\"13800000001\"}}");
        reply("user/twreport/post", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        final ReportActivity report = start(ReportActivity.class, intent);
        // The address comes from houseindex, the indoor prefill call.
        await(() -> "1-101".equals(((TextView) report.findViewById(R.id.report_address)).getText().toString()));
        ((EditText) report.findViewById(R.id.report_content)).setText("Door jammed");
        ((TextView) report.findViewById(R.id.report_time)).setText("2026-12-15 09:30");
        click(report, R.id.btn_commit);
        String sent = request("user/twreport/post");
        // Seconds are added to the chosen time before it is sent.
        assertTrue(sent, sent.contains("\"incidentPlace\":\"户内\"") && sent.contains("\"incidentMan\":\"Li\"")
                && sent.contains("\"reserveDate\":\"2026-12-15 09:30:00\""));
        await(report::isFinishing);
    }

    @Test
    public void reportWithoutATimeIsRefused() throws Exception {
        // The public-area type fetches its prefill from regionindex instead of houseindex.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra(ReportActivity.RERPORT_TYPE, "公区");
        reply("user/twreport/regionindex", "{\"code\":0,\"data\":{\"name\":\"Li\",\"phone\":\"13800000001\"}}");
        final ReportActivity report = start(ReportActivity.class, intent);
        // Confirms that the prefill request was sent before waiting for its result.
        request("user/twreport/regionindex");
        await(() -> "Li".equals(((TextView) report.findViewById(R.id.report_person_name)).getText().toString()));
        ((EditText) report.findViewById(R.id.report_content)).setText("Lamp out");
        click(report, R.id.btn_commit);
        // Content is filled but no time is chosen, so the time check refuses the report.
        assertEquals("请选择报事时间", toast());
    }
}
