// Stand-in for OkGo 3's requests: headers, tag, form params, and an asynchronous call whose result reaches the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class Request {
    private final String method;
    private final String url;
    private final OkHttpClient client;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public Request(String method, String url, OkHttpClient client) {
        this.method = method;
        this.url = url;
        this.client = client;
    }

    public Request headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request params(Map<String, String> map, boolean... isReplace) {
        // isReplace is ignored and a repeated key always keeps only the latest value, whereas in
        // OkGo passing false keeps both values.
        if (map != null) params.putAll(map);
        return this;
    }

    public void execute(final StringCallback callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) builder.header(h.getKey(), h.getValue());
        if ("GET".equals(method)) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
            builder.url(u.build()).get();
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getValue() != null) body.add(p.getKey(), p.getValue());
            }
            builder.url(url).method(method, body.build());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<String>(-1, null, e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response r) {
                String body = null;
                IOException error = null;
                try {
                    body = r.body().string();
                } catch (IOException e) {
                    error = e;
                }
                if (error == null && !r.isSuccessful()) error = new IOException("HTTP " + r.code());
                final Response<String> response = new Response<>(r.code(), body, error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getException() == null) callback.onSuccess(response);
                        else callback.onError(response);
                    }
                });
            }
        });
    }
}
