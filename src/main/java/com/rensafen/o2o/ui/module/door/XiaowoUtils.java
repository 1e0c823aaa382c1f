/*
 * Initialises the door-access SDK client with APP_ID and APP_SECRET and forwards its success or
 * error to an optional Callback. The one-argument init passes null, and each listener method
 * checks for null, so results are then dropped.
 */
package com.rensafen.o2o.ui.module.door;

import android.content.Context;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

/**
 * 小沃门禁 SDK 初始化（门禁云的应用凭证）
 */
public class XiaowoUtils {

    /**
     * Not final, so these can be assigned at runtime; init reads them when it is called.
     */
    public static String APP_ID = "YOUR_XIAOWO_APP_ID";
    public static String APP_SECRET = "YOUR_XIAOWO_APP_SECRET";

    public interface Callback {
        void onSuccess(int code, String msg);

        void onFail(int code, String msg);
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, final Callback callback) {
        ZghlMClient.init(context, APP_ID, APP_SECRET, new ZghlStateListener() {
            @Override
            public void onSuccess(int code, String message) {
                if (callback != null) {
                    callback.onSuccess(code, message);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }
}
