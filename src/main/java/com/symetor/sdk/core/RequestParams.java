/*
 * Holds one form request's settings and sends them. execute can first refuse when neither Wi-Fi
 * nor mobile data is connected. It then builds an anonymous HttpTask whose configureConnection
 * applies the method, timeouts and headers, and whose writeBody URL-encodes the form fields.
 * Fields are read when execute runs, so setter calls made later only affect later sends.
 */
package com.symetor.sdk.core;

import android.app.Application;

import com.symetor.sdk.transaction.MbsResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：地址、方法、请求头、表单参数、编码和超时；execute以表单方式发送
 */
public class RequestParams {

    /**
     * 超时时间的增量(秒)
     */
    public int timeOutOffset = 0;
    /**
     * Both timeouts are in milliseconds; timeOutOffset is added in seconds when the connection is
     * configured.
     */
    public int connectTimeout;
    public int readTimeout;

    private final boolean checkNetwork;
    private final Application application;
    private String url;
    private String method = "POST";
    private String charset = "UTF-8";
    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, String> params = new HashMap<>();

    /**
     * @param checkNetwork 发送前是否检查网络连接
     */
    public RequestParams(boolean checkNetwork, Application application) {
        this.checkNetwork = checkNetwork;
        this.application = application;
        // Starts from RequestTracker's default timeout, which is given in seconds: a value of 30
        // sets both fields to 30000.
        connectTimeout = readTimeout = RequestTracker.getInstance().getRequestTimeout(null) * 1000;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getFormFields() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public MbsResult execute(ConnectionType type) throws Exception {
        if (checkNetwork && !SdkUtils.isWifiConnected(application) && !SdkUtils.isMobileConnected(application)) {
            // Thrown before any connection is opened. NetworkException is one of the two types
            // that DelayedTask routes to onRefused.
            throw new NetworkException("", "网络未连接", null);
        }
        Logger.debug(type + " " + method + " " + url);
        return new HttpTask(application) {
            @Override
            protected void configureConnection(HttpURLConnection connection, RequestParams params) throws Exception {
                connection.setRequestMethod(method);
                // For example, connectTimeout 30000 with timeOutOffset 5 gives 35000 ms.
                connection.setConnectTimeout(connectTimeout + timeOutOffset * 1000);
                connection.setReadTimeout(readTimeout + timeOutOffset * 1000);
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Only the exact upper-case string POST turns output on. With any other method no
                // body is written, so the form fields are not sent.
                if ("POST".equals(method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                }
            }

            @Override
            protected void writeBody(HttpURLConnection connection, RequestParams params, HashMap<String, File> files, OutputStream ops) throws IOException {
                StringBuilder body = new StringBuilder();
                // Reads the params argument, which is this same object, since execute passes this.
                for (Map.Entry<String, String> entry : params.getFormFields().entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value is sent as empty, so a field a with value null becomes a= in
                    // the body. Fields are joined in HashMap iteration order.
                    body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
                }
                ops.write(body.toString().getBytes(charset));
                ops.close();
            }
        }.execute(this, null);
    }
}
