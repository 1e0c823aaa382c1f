/*
 * Builds a UserInfo2 from the host's sign-in values and stores it in the static LoanSession.user.
 * It does this before starting FinanceActivity, so the user is already in place when the loan
 * screens open.
 */
package com.bradenia.xfsgloansdk;

import android.app.Activity;
import android.content.Intent;

import com.bradenia.xfsgloansdk.module.finance.FinanceActivity;
import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

/**
 * The host's part, as a host app does it: hand in the signed-in user, then open the loan products.
 */
public class HostExample {

    public static void openLoans(Activity host, String token, String accountId, String version) {
        UserInfo2 user = new UserInfo2();
        user.token = token;
        user.accountId = accountId;
        user.version = version;
        LoanSession.user = user;
        host.startActivity(new Intent(host, FinanceActivity.class));
    }
}
