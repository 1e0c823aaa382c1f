/*
 * Catches the service the app starts at launch and runs its work by hand. It then checks that the
 * LitePal database has two tables whose names end in datasupport.
 */
package com.rensafen.o2o.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.rensafen.o2o.AppRun;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InitializeServiceTest extends AppRun {

    @Test
    public void theServiceTheAppStartsSetsUpLitePalAndBugly() throws Exception {
        // All three are pointed at the same test backend path before the service runs.
        StrategyBean.a = StrategyBean.b = StrategyBean.c = backend.url() + "rqd/async"; // Bugly's report addresses
        Intent[] init = new Intent[1];
        // Waits for the start to be recorded; the one-slot array lets the lambda hand back the
        // intent it found.
        await(() -> (init[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(InitializeService.class.getName(), init[0].getComponent().getClassName());
        // create() alone does not handle the intent, so onHandleIntent is called directly on the
        // test thread.
        Robolectric.buildService(InitializeService.class, init[0]).create().get().onHandleIntent(init[0]);
        try (Cursor tables = LitePal.getDatabase().rawQuery("select name from sqlite_master where name like '%datasupport'", null)) {
            assertEquals(2, tables.getCount());
        }
    }
}
