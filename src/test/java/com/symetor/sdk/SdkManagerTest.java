/*
 * Shows how a host uses the SDK: SdkManager is initialized with an app key before every test, then
 * a request built from a response class and a TXCODE is sent. Without a licence the SDK stays
 * unverified, and a send ends at once with an SdkException whose code is 700.
 */
package com.symetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.symetor.sdk.transaction.OutreachRequest;
import com.symetor.sdk.transaction.OutreachResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The host's part: initialize the SDK once, then send a transaction (a request class per TXCODE). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

    /** Example of a host's transaction: its response fields and its TXCODE. */
    public static class BalanceResponse extends OutreachResponse {
        public String SUCCESS;
    }

    static class BalanceRequest extends OutreachRequest<BalanceResponse> {
        BalanceRequest() {
            // Passes the response class so results arrive typed as BalanceResponse. setTxCode sets
            // the txcode the request is sent with.
            super(BalanceResponse.class);
            setTxCode("SJSW01");
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().initialize(app, "APP_KEY");
    }

    @Test
    public void initializeRefusedWithoutLicence() {
        assertFalse(SdkManager.getInstance().isVerified());
        assertSame(app, SdkManager.getInstance().getApplication());
    }

    @Test
    public void sendEndsInRefusal700() {
        // Slots for the result and the exception. They are asserted right after send returns, so
        // the listener must already have run by then.
        final Object[] outcome = new Object[2];
        new BalanceRequest().send(new ResultListener<BalanceResponse>() {
            @Override
            public void onExecuted(BalanceResponse result, Exception e) {
                outcome[0] = result;
                outcome[1] = e;
            }
        });
        assertNull(outcome[0]);
        assertEquals("700", ((SdkException) outcome[1]).getCode());
    }
}
