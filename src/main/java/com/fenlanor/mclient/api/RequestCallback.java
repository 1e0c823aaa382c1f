package com.fenlanor.mclient.api;

import com.e.a.c.k;

import org.json.JSONObject;

/**
 * Results are delivered with the request URL; error type k is used as it stands.
 */
public interface RequestCallback {
    void onResult(String url, k error, JSONObject response);
}
