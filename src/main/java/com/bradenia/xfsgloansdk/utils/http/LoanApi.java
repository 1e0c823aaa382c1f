/*
 * Singleton HTTP helper for loan requests, built on OkHttpUtils with a shared OkHttpClient whose
 * connect and read timeouts are ten seconds. postJson sends the user's request parameters as a
 * JSON body with a token header; uploadImages posts files as a multipart form, taking token and
 * version from a new ProductRequest. Both pass the URL through address, so serverUrl can redirect
 * the host. Each reply is parsed as ApiResponse: code 0 gives onSuccess with the payload turned
 * back into JSON, and any other code, a parse failure or a network error gives onFailure with -1.
 */
package com.bradenia.xfsgloansdk.utils.http;

import com.google.gson.Gson;
import com.bradenia.xfsgloansdk.module.finance.loan.ProductRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 贷款API
 */

public class LoanApi {

    /**
     * Built when the class loads, so the constructor's client setup runs before the first request.
     */
    private static LoanApi instance = new LoanApi();

    /**
     * Where the requests go: null sends them to the fixed addresses the screens name; a host or a
     * test sets a base URL ending with "/" that takes the place of their scheme, host and port.
     */
    public static String serverUrl;

    public final int failureCode = -1;
    public final int successCode = 0;

    private LoanApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        // initClient makes this the client OkHttpUtils uses, so these timeouts apply to every
        // request sent through that library.
        OkHttpUtils.initClient(okHttpClient);
    }

    private static String address(String url) {
        // Replaces the leading scheme, host, optional port and first slash; for example, with
        // serverUrl set, a URL whose path is loan/list becomes serverUrl followed by loan/list. A
        // URL that does not start with http or https is returned as it is, and a $ or backslash in
        // serverUrl is read as a regex replacement sign.
        return serverUrl == null ? url : url.replaceFirst("^https?://[^/]+/", serverUrl);
    }

    public interface ResultCallback {

        void onSuccess(int code, String data, String message); //成功返回，code是0，data是接口数据

        void onFailure(int code, String message); //异常返回，code是-1，message是错误信息
    }

    public static LoanApi getInstance() {
        if (instance == null) {
            instance = new LoanApi();
        }
        return instance;
    }

    /**
     * post提交JSON数据
     *
     * @param url
     * @param userInfo
     * @param callback
     */
    public void postJson(String url, UserInfo2 userInfo, final ResultCallback callback) {

        // userInfo must not be null: its token goes into the header, and the whole object, token
        // included, is serialized as the body.
        OkHttpUtils.postString()
                .addHeader("token", userInfo.token)
                .url(address(url))
                .content(new Gson().toJson(userInfo))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Uses the same null check as onError, so a null callback skips the response.
                if (callback != null) {
                    handleResponse(response, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onFailure(failureCode, e.getMessage());
                }
            }

            public void handleResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    // An empty body makes fromJson return null, so reading code throws and the
                    // catch reports it through onFailure.
                    ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);

                    // data is parsed with no type, so Gson builds maps, lists, doubles and
                    // strings; toJson writes them back, so a payload id of 12 reaches the caller
                    // as 12.0.
                    if (apiResponse.code == 0) {
                        callback.onSuccess(successCode, gson.toJson(apiResponse.data),
                                apiResponse.message);
                    } else {
                        callback.onFailure(failureCode, apiResponse.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown inside the caller's onSuccess is caught here too, so
                    // onFailure then runs after that onSuccess.
                    callback.onFailure(failureCode, e.getMessage());
                }
            }
        });
    }

    /**
     * 上传多张图片
     *
     * @param url
     * @param files
     * @param callback
     */
    public void uploadImages(String url, List<String> files,
                             final ResultCallback callback) {

        // The token and version for this upload come from a new ProductRequest, not from
        // UserInfo2.
        ProductRequest pr = new ProductRequest();

        PostFormBuilder builder = OkHttpUtils.post();
        try {
            // Every path is sent under the same field name and file name, so the server gets
            // repeated imgFile parts in list order.
            for (int i = 0; i < files.size(); i++) {
                builder.addFile("imgFile", "jjj.jpg", new File(files.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder
                .addHeader("Content-Type", "multipart/form-data;")
                .addHeader("token", pr.token)
                .addParams("token", pr.token)
                .addParams("v", pr.version)
                .url(address(url))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null) {
                            handleResponse(response, id);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onFailure(failureCode, e.getMessage());
                        }
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);

                            if (apiResponse.code == 0) {
                                callback.onSuccess(successCode, gson.toJson(apiResponse.data),
                                        apiResponse.message);
                            } else {
                                callback.onFailure(failureCode, apiResponse.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(failureCode, e.getMessage());
                        }
                    }
                });
    }
}
