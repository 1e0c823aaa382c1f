// Stand-in for OkGo 3 (com.lzy.net:okgo, jcenter only): the called members, over OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    static final OkHttpClient client = new OkHttpClient();

    public static Request get(String url) {
        return new Request("GET", url, client);
    }

    public static Request post(String url) {
        return new Request("POST", url, client);
    }

    public static Request put(String url) {
        return new Request("PUT", url, client);
    }

    public static Request delete(String url) {
        return new Request("DELETE", url, client);
    }
}
