/*
 * Covers the sign-in screen: a filled form posts mobile and password to login and keeps the
 * returned user and token, an empty mobile is stopped by a toast before any request, and the two
 * links open registration and password retrieval. Every test opens the screen through login(),
 * which starts it with no user held.
 */
package com.rensafen.o2o.ui.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppRun {

    /**
     * Calls signIn(null) before starting, so the screen opens with no current user.
     */
    private static Activity login() throws Exception {
        signIn(null);
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void signInSendsMobileAndPasswordAndKeepsTheUser() throws Exception {
        reply("login", "{\"code\":0,\"msg\":\"\",\"data\":" + USER + "}");
        Activity login = login();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertTrue(UserAccount.isLogin());
        // The token t1 comes from the USER JSON served as the login answer.
        assertEquals("t1", UserAccount.getToken());
        String sent = request("login");
        assertTrue(sent, sent.contains("\"mobile\":\"13800000000\"")
                && sent.contains("\"password\":\"secret1\""));
        // A successful sign-in is followed by a cell/module request.
        await(() -> sent("cell/module"));
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = login();
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Runs pending work for 300 ms so that a request or finish scheduled by the click would
        // show up before the checks.
        run(300);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void itOpensRegistrationAndPasswordRetrieval() throws Exception {
        Activity login = login();
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(next(login) instanceof RegisterActivity);
        login.findViewById(R.id.tv_forget_password).performClick();
        assertTrue(next(login) instanceof RetrievePasswordActivity);
    }
}
