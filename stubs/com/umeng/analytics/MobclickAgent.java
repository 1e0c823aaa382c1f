// Stand-in for Umeng Analytics (vendor SDK, not on Maven Central): an analytics service, so it records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {E_UM_NORMAL, E_UM_GAME}

    public static void setDebugMode(boolean debug) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
