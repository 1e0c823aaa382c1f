/*
 * Receives the outcome of an SDK request through onExecuted, and turns refusals and connection
 * shutdowns into that same callback with a null result. onRefused filters by exception type and by
 * environment before forwarding. onShutDown builds a timeout SdkException whose code comes from
 * RequestTracker's loading configuration and whose message depends on the device's connectivity.
 * onShutDown reaches the Application through SdkManager, so the SDK must be initialized before it
 * runs.
 */
package com.symetor.sdk;

import android.text.TextUtils;

import com.symetor.sdk.core.AppConfig;
import com.symetor.sdk.core.DelayedTask;
import com.symetor.sdk.core.Logger;
import com.symetor.sdk.core.NetworkException;
import com.symetor.sdk.core.RefusedException;
import com.symetor.sdk.core.Request2;
import com.symetor.sdk.core.RequestTracker;
import com.symetor.sdk.core.SdkUtils;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class ResultListener<T> {

    protected boolean showUi = true;

    /**
     * Defaults to false, which makes onShutDown return at once without reporting anything.
     */
    protected boolean callBackConnException = false;

    public boolean isShowUi() {
        return showUi;
    }

    public void setShowUi(boolean showUi) {
        this.showUi = showUi;
    }

    public abstract void onExecuted(T result, Exception e);

    /**
     * Any other SdkException subtype is only logged here. RefusedException and NetworkException
     * are separate subclasses, so at most one of the two branches below forwards.
     */
    public void onRefused(SdkException exception) {
        Logger.error(String.format("=========================onRefused====================%s%s", exception.getCode(), exception.getMessage()));
        if (exception instanceof RefusedException) {
            if (!AppConfig.useSafeLibFinish) {
                //未开启安全校验(不受安全校验结果影响)
                return;
            }
            onExecuted(null, exception);
        }
        //若当前环境为生产，则不执行接下来的代码
        if (exception instanceof NetworkException) {
            if (AppConfig.isProduction()) {
                return;
            }
            onExecuted(null, exception);
        }
    }

    public void onShutDown(Request2 request2, DelayedTask task) {
        if (!callBackConnException) {
            return;
        }
        Logger.error("=========================onShutDown====================");
        // This is the loading-dismiss error code configured for the request's transaction code, or
        // the default group's code when no group lists that transaction.
        String errTimeout = RequestTracker.getInstance().getLoadingDismissErrCode(RequestTracker.getInstance().getTxCode(request2));
        String msg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打400-555-0100咨询客服。";

        // This branch runs when neither a mobile nor a Wi-Fi network is active. It throws
        // IllegalStateException if SdkManager was never initialized.
        if (!SdkUtils.isMobileConnected(SdkManager.getInstance().getApplication())
                && !SdkUtils.isWifiConnected(SdkManager.getInstance().getApplication())) {
            msg = "服务或网络繁忙，请稍后再试。如有疑问，请拨打400-555-0100咨询客服！";
        }
        SdkException e = new SdkException(errTimeout, msg, new ConnectTimeoutException());
        e.setErrorType(SdkException.ErrorType.CONNECTION_TIMEOUT);

        String txCode = RequestTracker.getInstance().getTxCode(request2);
        // For example, txCode "A01" with errTimeout "E9" gives the code "A01.E9", and with an
        // empty errTimeout it gives "A01". An empty txCode leaves the code as the errTimeout
        // passed to the constructor.
        if (!TextUtils.isEmpty(txCode)) {
            if (TextUtils.isEmpty(errTimeout))
                e.setCode(String.format("%s", txCode));
            else
                e.setCode(String.format("%s.%s", txCode, errTimeout));
        }
        onExecuted(null, e);
    }


}
