package com.rensafen.o2o.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class CheckUpdateServiceTest {

    @Test
    public void theNewApkIsFetchedOverWifiIntoTheAppsDownloadsAndItsEndIsAwaited() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CheckUpdateService.PKG_URL_LINK = "http://127.0.0.1:8080/app-release.apk";
        Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);

        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1:8080/app-release.apk", request.getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath()
                .endsWith(Environment.DIRECTORY_DOWNLOADS + "/ffffdd.apk"));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }
}
