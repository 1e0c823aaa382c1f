/*
 * Follows password retrieval across two screens: the mobile and SMS code are posted to backPwd,
 * whose token is handed with the mobile to the set-password screen, which then posts the token and
 * the new password to resetPwd and returns to login.
 */
package com.rensafen.o2o.ui.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RetrievePasswordActivityTest extends AppRun {

    @Test
    public void aGoodCodeLeadsToSettingTheNewPasswordThenToLogin() throws Exception {
        // The token reset-7 reaches resetPwd only by way of the intent extra, which the last check
        // relies on.
        reply("backPwd", "{\"code\":0,\"msg\":\"\",\"data\":{\"token\":\"reset-7\"}}");
        signIn(null);
        Activity retrieve = start(new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class));
        ((EditText) retrieve.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) retrieve.findViewById(R.id.et_code)).setText("5678");
        retrieve.findViewById(R.id.btn_next).performClick();
        Intent next = nextIntent(retrieve);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset-7", next.getStringExtra("token"));
        assertEquals("13800000000", next.getStringExtra("mobile"));

        // The set-password screen is started from the exact intent the first screen built, so its
        // extras are the ones under test.
        Activity set = start(next);
        ((EditText) set.findViewById(R.id.et_password)).setText("secret2");
        ((EditText) set.findViewById(R.id.et_password2)).setText("secret2");
        set.findViewById(R.id.btn_ok).performClick();
        assertTrue(next(set) instanceof LoginActivity);
        String sent = request("resetPwd");
        assertTrue(sent, sent.contains("reset-7") && sent.contains("secret2"));
    }
}
