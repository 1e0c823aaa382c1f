// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had, so a payment answers unpaid (6001) unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus that payV2 answers; only a test sets it to "9000" (paid). */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once here, while the SDK's payV2 blocks until the user finishes paying in Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "Alipay is not available");
        return result;
    }
}
