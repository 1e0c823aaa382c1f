/*
 * Signs in, opens DevelopingActivity and waits for the app's set-up request, then calls both CCB
 * wallet entry points. Each entry point only reports the licence failure: the callback gets one
 * message, a toast shows it, and no CCB endpoint is requested.
 */
package com.rensafen.o2o.ui.module.ccbPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.main.DevelopingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The CCB SDK's licence check refuses (no key ships), so the wallet stays closed and asks the server nothing. */
public class CCBPayServiceUtilTest extends AppRun {

    @Test
    public void theWalletAndTheUserInfoAreRefusedWithoutALicence() throws Exception {
        signIn(USER);
        BaseActivity activity = (BaseActivity) start(new Intent(RuntimeEnvironment.getApplication(), DevelopingActivity.class));
        await(() -> sent("oauth/token")); // the application's SDK set-up has run
        CCBPayServiceUtil.goCCBWallet(activity);
        final List<String> result = new ArrayList<>();
        CCBPayServiceUtil.getCCBUserInfo(activity, new CCBPayServiceUtil.Callback() {
            @Override
            public void success(String svcId, String payId) {
                result.add("success");
            }

            @Override
            public void fail(String message) {
                result.add(message);
            }
        });
        // Gives any asynchronous callback or request 300 ms to happen before the checks.
        run(300);
        // The list must hold exactly the one failure message; a success call or a second message
        // would change its string form.
        assertEquals("[建行钱包认证失败, 暂不可用]", result.toString());
        assertEquals("建行钱包认证失败, 暂不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("user/pay/ccbPay/getRedirectUrl") || sent("user/pay/ccbPay/getOpenid"));
    }
}
