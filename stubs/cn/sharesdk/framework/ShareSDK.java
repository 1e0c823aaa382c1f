// Stand-in for ShareSDK (Mob's share SDK, not on Maven Central): nothing to set up, sharing goes through Android's own share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
