/*
 * Opens an HttpURLConnection to getUrl(params) and lets the subclass set it up in
 * configureConnection. It writes a body only if the subclass turned output on, then reads the
 * whole response into an MbsResult, unwrapping gzip or deflate bodies. The connection is
 * disconnected on every path, including exceptions.
 */
package com.symetor.sdk.core;

import android.content.Context;

import com.symetor.sdk.transaction.MbsResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 基于HttpURLConnection的请求任务：子类配置连接并写请求体
 */
public abstract class HttpTask {

    protected Context context;

    public HttpTask(Context context) {
        this.context = context;
    }

    protected abstract void configureConnection(HttpURLConnection connection, RequestParams params) throws Exception;

    /**
     * The default writes nothing and only closes the stream.
     */
    protected void writeBody(HttpURLConnection connection, RequestParams params, HashMap<String, File> files, OutputStream ops) throws IOException {
        ops.close();
    }

    protected String getUrl(RequestParams params) {
        return params.getUrl();
    }

    /**
     * 发送请求并读取响应
     */
    public MbsResult execute(RequestParams params, HashMap<String, File> files) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl(params)).openConnection();
        try {
            configureConnection(connection, params);
            if (connection.getDoOutput()) {
                writeBody(connection, params, files, connection.getOutputStream());
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which may be null. A null
            // stream skips the decompression wrappers and is passed to readStream as null.
            InputStream is = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String encoding = connection.getContentEncoding();
            if (is != null && "gzip".equalsIgnoreCase(encoding)) {
                is = new GZIPInputStream(is);
            } else if (is != null && "deflate".equalsIgnoreCase(encoding)) {
                is = new InflaterInputStream(is);
            }
            // The result is always marked as JSON, so when no Content-Type header is present,
            // getContentType() reports application/json.
            MbsResult result = new MbsResult(true);
            result.setStatusCode(code);
            result.setContentType(connection.getContentType());
            result.setStrContent(SdkUtils.readStream(is, params.getCharset()));
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
