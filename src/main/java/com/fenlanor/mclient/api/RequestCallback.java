package com.fenlanor.mclient.api;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Results are delivered with the request URL and Qiniu's ResponseInfo.
 */
public interface RequestCallback {
    void onResult(String url, ResponseInfo error, JSONObject response);
}
