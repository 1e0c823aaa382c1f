/*
 * Checks the end of the first-run guide: its start button opens the main screen, finishes the
 * guide and clears the first-run flag.
 */
package com.rensafen.o2o.ui.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewFeatureActivityTest extends AppRun {

    @Test
    public void theLastPageStartButtonEndsTheFirstRunAndOpensMain() throws Exception {
        signIn(null);
        Activity guide = start(new Intent(RuntimeEnvironment.getApplication(), NewFeatureActivity.class));
        guide.findViewById(R.id.btn_start).performClick();
        assertTrue(next(guide) instanceof MainActivity);
        assertTrue(guide.isFinishing());
        // The flag key joins FIRST_RUN_KEY with the app suffix; reading with default true means
        // false can only come from a stored false.
        assertFalse(SpUtils.getBoolean(AppConstants.FIRST_RUN_KEY
                + AppInfoUtils.getAppSuffix(RuntimeEnvironment.getApplication()), true));
    }
}
