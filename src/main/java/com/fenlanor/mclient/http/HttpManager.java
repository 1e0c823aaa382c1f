/*
 * Sends GET, POST, PUT and DELETE requests through OkGo from one shared instance, adding two
 * authorization headers to each. getInstance fills the static token fields from SpUtils with a
 * "Bearer " prefix when they are empty, and the setters replace them, so every later request reads
 * the current values. Each verb method turns a relative path into a full URL using the stored base
 * URL, then attaches the headers, tag and parameters and hands the response to the caller's
 * StringCallback.
 */
package com.fenlanor.mclient.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.fenlanor.mclient.api.ApiUrls;
import com.fenlanor.mclient.util.SpUtils;

import java.util.Map;

public class HttpManager {
    /**
     * Static, so every caller shares one value; getInstance and the setters below are the only
     * writers shown.
     */
    public static String loginToken;
    public static String oauthToken;
    public String authorizationHeader = "authorization";
    public String authorizationOpenHeader = "authorization-open";
    private static HttpManager instance = null;

    private HttpManager() {

    }

    /**
     * Double-checked creation under the class lock; the token loading below runs on every call,
     * outside the lock.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        if (TextUtils.isEmpty(loginToken)) {
            // Once set, the field is never empty because of the prefix, so the stored token is
            // read only once even when it is empty: a stored "" gives "Bearer ".
            loginToken = "Bearer " + (String) SpUtils.get("login_token", "");
        }
        if (TextUtils.isEmpty(oauthToken)) {
            oauthToken = "Bearer " + (String) SpUtils.get("oauth_token", "");
        }
        return instance;
    }

    public void setLoginToken(String loginToken) {
        // Stores the value exactly as given, without the "Bearer " prefix that getInstance adds.
        this.loginToken = loginToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public <T> void get(Object tag, String url, Map<String, String> map, StringCallback callback) {
        // Any URL not starting with "http" is treated as relative: base_url is reread on each
        // call, copied into ApiUrls.baseUrl and prefixed, so base "B" and path "/user" give
        // "B/user".
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        // The tag lets OkGo cancel or group requests by the same object; passing an empty flag
        // array adds the map without explicit replace flags.
        OkGo.get(url)
                .headers(authorizationHeader, loginToken)
                .headers(authorizationOpenHeader, oauthToken)
                .tag(tag)
                .params(map, new boolean[0])
                .execute(callback);
    }

    /**
     * Same URL and header handling as get, with the map sent as POST parameters.
     */
    public <T> void post(Object tag, String url, Map<String, String> map, StringCallback callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        OkGo.post(url)
                .headers(authorizationHeader, loginToken)
                .headers(authorizationOpenHeader, oauthToken)
                .tag(tag)
                .params(map, new boolean[0])
                .execute(callback);
    }

    /**
     * Same URL and header handling as get, sent as PUT.
     */
    public <T> void put(Object tag, String url, Map<String, String> map, StringCallback callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        OkGo.put(url)
                .headers(authorizationHeader, loginToken)
                .headers(authorizationOpenHeader, oauthToken)
                .tag(tag)
                .params(map, new boolean[0])
                .execute(callback);
    }

    /**
     * Same URL and header handling as get, sent as DELETE.
     */
    public <T> void delete(Object tag, String url, Map<String, String> map, StringCallback callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        OkGo.delete(url)
                .headers(authorizationHeader, loginToken)
                .headers(authorizationOpenHeader, oauthToken)
                .tag(tag)
                .params(map, new boolean[0])
                .execute(callback);
    }
}
