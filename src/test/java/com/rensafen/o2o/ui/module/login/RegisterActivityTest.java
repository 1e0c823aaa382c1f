/*
 * Fills every field of the registration form, checks that the register button stays disabled until
 * the agreement box is ticked, then submits and expects the screen to finish with the returned
 * user signed in. The request body is checked afterwards for the mobile, SMS code and password as
 * typed.
 */
package com.rensafen.o2o.ui.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterActivityTest extends AppRun {

    @Test
    public void registrationSendsMobileCodeAndPasswordAndKeepsTheUser() throws Exception {
        // The register answer carries the same USER JSON that login uses, so the registered user
        // becomes the current account.
        reply("register", "{\"code\":0,\"msg\":\"注册成功\",\"data\":" + USER + "}");
        signIn(null);
        Activity register = start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) register.findViewById(R.id.et_code)).setText("1234");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_password2)).setText("secret1");
        assertFalse(register.findViewById(R.id.btn_register).isEnabled()); // not until the agreement is checked
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        await(register::isFinishing);
        assertTrue(UserAccount.isLogin());
        assertEquals("13800000000", UserAccount.getUserInfo().getUser().getMobile());
        String sent = request("register");
        // The SMS code goes out under the key code, as the string "1234".
        assertTrue(sent, sent.contains("\"mobile\":\"13800000000\"") && sent.contains("\"code\":\"1234\"")
                && sent.contains("\"password\":\"secret1\""));
    }
}
