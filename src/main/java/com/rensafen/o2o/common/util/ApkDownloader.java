/*
 * Queues an APK download with the system DownloadManager when external storage is available. The
 * download is limited to Wi-Fi, shown in the system downloads UI, and saved as name plus .apk in
 * the app's external downloads directory. Without external storage, only a toast is shown.
 */
package com.rensafen.o2o.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class ApkDownloader {
    /**
     * 利用DownloadManager下载Apk
     *
     * @param context
     * @param apkUrl
     *            文件下载地址
     * @param name      文件名
     */
    public static void downloadApk(final Context context, final String apkUrl, final String name) {
        // 判断存储空间
        if (DirUtil.isExternalStorageAvailable()) {
            // The method returns right after enqueue. The download runs in the system service, and
            // the id returned by enqueue is not kept.
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(apkUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 仅允许使用WiFi下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            // 在系统下载管理界面中可见
            request.setVisibleInDownloadsUi(true);
            // 设置目标文件存放路径
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");

            downloadManager.enqueue(request);
        } else {
            ToastUtils.show(context, "");
        }
    }
}
