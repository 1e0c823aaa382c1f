package com.fenlanor.mclient.http;

import android.text.TextUtils;

import com.lzy.okgo.a_2;
import com.lzy.okgo.c.c;
import com.fenlanor.mclient.api.ApiUrls;
import com.fenlanor.mclient.utils.SpUtils;

import java.util.Map;

public class HttpManager {
    public static String loginToken;
    public static String oauthToken;
    public String authorizationHeader = "authorization";
    public String authorizationOpenHeader = "authorization-open";
    private static HttpManager instance = null;

    private HttpManager() {

    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = "Bearer " + (String) SpUtils.get("login_token", "");
        }
        if (TextUtils.isEmpty(oauthToken)) {
            oauthToken = "Bearer " + (String) SpUtils.get("oauth_token", "");
        }
        return instance;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public <T> void get(Object tag, String url, Map<String, String> map, c callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        a_2.a(url)
                .a(authorizationHeader, loginToken)
                .a(authorizationOpenHeader, oauthToken)
                .a(tag)
                .a(map, new boolean[0])
                .a(callback);
    }

    public <T> void post(Object tag, String url, Map<String, String> map, c callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        a_2.b(url)
                .a(authorizationHeader, loginToken)
                .a(authorizationOpenHeader, oauthToken)
                .a(tag)
                .a(map, new boolean[0])
                .a(callback);
    }

    public <T> void put(Object tag, String url, Map<String, String> map, c callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        a_2.d(url)
                .a(authorizationHeader, loginToken)
                .a(authorizationOpenHeader, oauthToken)
                .a(tag)
                .a(map, new boolean[0])
                .a(callback);
    }

    public <T> void delete(Object tag, String url, Map<String, String> map, c callback) {
        if (!url.startsWith("http")) {
            ApiUrls.baseUrl = (String) SpUtils.get("base_url", "");
            url = ApiUrls.baseUrl + url;
        }
        a_2.c(url)
                .a(authorizationHeader, loginToken)
                .a(authorizationOpenHeader, oauthToken)
                .a(tag)
                .a(map, new boolean[0])
                .a(callback);
    }
}
