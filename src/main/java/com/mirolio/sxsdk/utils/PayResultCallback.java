/*
 * The host implements this, and SxUtils.GoSxPlugin stores it in SXAppClient.mCallback.
 */
package com.mirolio.sxsdk.utils;

/**
 * The host's result callback: "exit", "bindsuc", "cancel", "success", "paying..." or "fail...".
 */
public interface PayResultCallback {
    void payResult(String result);
}
