package com.rensafen.o2o.ui.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.home.report.ReportActivity;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class RepairsTest extends HomeScreenTest {

    /** Picks a photo from the album through the add slot, as the user does. */
    private void addPhoto(Activity screen, RecyclerView images) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        row(images, images.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        ShadowAlertDialog.reset();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = dir.newFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void repairTakesUpToThreeUploadedPhotosAndIsSubmitted() throws Exception {
        backend.reply("user/repair/uploadImg", "{\"code\":0,\"data\":{\"img\":\"p.jpg\"}}");
        backend.reply("user/repair/repairsub", "{\"code\":0,\"msg\":\"received\",\"data\":{}}");
        final ComplaintMaintenanceActivity repair = start(ComplaintMaintenanceActivity.class);
        for (int i = 0; i < 3; i++) addPhoto(repair, repair.rv_images);
        assertEquals(3, repair.rv_images.getAdapter().getItemCount());
        waitFor(() -> row(repair.rv_images, 2).findViewById(R.id.iv_remove).getVisibility() == View.VISIBLE
                && row(repair.rv_images, 0).findViewById(R.id.iv_remove).getVisibility() == View.VISIBLE
                && row(repair.rv_images, 1).findViewById(R.id.iv_remove).getVisibility() == View.VISIBLE);
        ((EditText) repair.findViewById(R.id.et_problem)).setText("Tap leaks");
        repair.findViewById(R.id.btn_submit).performClick();
        String sent = request("user/repair/repairsub");
        assertTrue(sent, sent.contains("\"content\":\"Tap leaks\"") && sent.contains("\"imgs\":\"p.jpg,p.jpg,p.jpg\""));
        waitFor(repair::isFinishing);
    }

    @Test
    public void aRepairWithoutADescriptionIsRefused() throws Exception {
        ComplaintMaintenanceActivity repair = start(ComplaintMaintenanceActivity.class);
        repair.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", toast());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void indoorReportIsPrefilledAndCommitted() throws Exception {
        ReportInfoMainActivity hub = start(ReportInfoMainActivity.class);
        hub.findViewById(R.id.tv_report_indoor).performClick();
        Intent intent = next(hub);
        assertEquals("户内", intent.getStringExtra(ReportActivity.RERPORT_TYPE));

        backend.reply("user/twreport/houseindex", "{\"code\":0,\"data\":{\"address\":\"1-101\",\"name\":\"Li\",\"phone\":\"13800000001\"}}");
        backend.reply("user/twreport/post", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        final ReportActivity report = start(ReportActivity.class, intent);
        waitFor(() -> "1-101".equals(((TextView) report.findViewById(R.id.report_address)).getText().toString()));
        ((EditText) report.findViewById(R.id.report_content)).setText("Door jammed");
        ((TextView) report.findViewById(R.id.report_time)).setText("2026-12-15 09:30");
        report.findViewById(R.id.btn_commit).performClick();
        String sent = request("user/twreport/post");
        assertTrue(sent, sent.contains("\"incidentPlace\":\"户内\"") && sent.contains("\"incidentMan\":\"Li\"")
                && sent.contains("\"reserveDate\":\"2026-12-15 09:30:00\""));
        waitFor(report::isFinishing);
    }

    @Test
    public void reportWithoutATimeIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra(ReportActivity.RERPORT_TYPE, "公区");
        backend.reply("user/twreport/regionindex", "{\"code\":0,\"data\":{\"name\":\"Li\",\"phone\":\"13800000001\"}}");
        final ReportActivity report = start(ReportActivity.class, intent);
        request("user/twreport/regionindex");
        waitFor(() -> "Li".equals(((TextView) report.findViewById(R.id.report_person_name)).getText().toString()));
        ((EditText) report.findViewById(R.id.report_content)).setText("Lamp out");
        report.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择报事时间", toast());
    }
}
