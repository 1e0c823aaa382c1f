/*
 * Shared uploader that builds one Qiniu UploadManager on the first upload and passes each upload's
 * result straight to the given RequestCallback.
 */
package com.fenlanor.mclient.util;

import com.fenlanor.mclient.api.RequestCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * Uploads a file to Qiniu with an upload token of the door cloud.
 */
public class QiNiuUploader {

    /**
     * Upload host ("host:port"); null keeps Qiniu's own zone.
     */
    public static String UP_HOST;

    private static QiNiuUploader instance;
    private UploadManager uploadManager;

    /**
     * synchronized keeps two threads from creating separate instances.
     */
    public static synchronized QiNiuUploader getInstance() {
        if (instance == null) {
            instance = new QiNiuUploader();
        }
        return instance;
    }

    public void upload(String filePath, String key, String token, final RequestCallback callback) {
        if (uploadManager == null) {
            Configuration.Builder builder = new Configuration.Builder();
            // UP_HOST is read only when the manager is first built, so it must be set before the
            // first upload; later changes have no effect. A set host becomes a fixed zone reached
            // over plain HTTP.
            if (UP_HOST != null) {
                builder.zone(new FixedZone(new String[]{UP_HOST})).useHttps(false);
            }
            uploadManager = new UploadManager(builder.build());
        }
        // The last argument passes no upload options.
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                callback.onResult(key, info, response);
            }
        }, null);
    }
}
