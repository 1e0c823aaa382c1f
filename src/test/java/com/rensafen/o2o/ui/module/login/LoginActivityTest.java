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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.resetReplies();
    }

    private static Activity login() throws Exception {
        AppRun.signIn(null);
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void signInSendsMobileAndPasswordAndKeepsTheUser() throws Exception {
        AppRun.reply("login", "{\"code\":0,\"msg\":\"\",\"data\":" + AppRun.USER + "}");
        Activity login = login();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        assertTrue(UserAccount.isLogin());
        assertEquals("t1", UserAccount.getToken());
        String sent = AppRun.request("login");
        assertTrue(sent, sent.contains("\"mobile\":\"13800000000\"")
                && sent.contains("\"password\":\"secret1\""));
        AppRun.await(() -> AppRun.sent("cell/module"));
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = login();
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.run(300);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.sent("login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void itOpensRegistrationAndPasswordRetrieval() throws Exception {
        Activity login = login();
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(AppRun.next(login) instanceof RegisterActivity);
        login.findViewById(R.id.tv_forget_password).performClick();
        assertTrue(AppRun.next(login) instanceof RetrievePasswordActivity);
    }
}
