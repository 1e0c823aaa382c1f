// Stand-in for LitePal 1.x (org.litepal.android:core, not on Maven Central): the application that holds the context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Gives null if nothing has set the context, unlike LitePal, which throws a GlobalException.
     */
    public static Context getContext() {
        return sContext;
    }
}
