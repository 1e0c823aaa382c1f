// Stand-in for ShareSDK 2.x (cn.sharesdk.framework, Mob): the share service can't be had; keeps the app context only.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
