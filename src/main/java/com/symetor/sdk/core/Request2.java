/*
 * Base for typed requests: subclasses implement the blocking send(). send(listener) wraps this
 * same request in a DelayedTask, registers the pair with RequestTracker and schedules it on the
 * light pool, so the listener is called later on the main thread.
 */
package com.symetor.sdk.core;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

/**
 * 请求基类：send()同步执行，send(listener)在线程池中执行并回调listener
 */
public abstract class Request2<T> {

    /**
     * 标记参与结果缓存键的字段
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface CacheKey {
    }

    protected Class<T> responseClass;

    /**
     * 超时时间的增量(秒)
     */
    protected int mRequestTimeOutOffset = 0;

    private String url;

    private String method = "POST";

    private HashMap<String, String> headers = new HashMap<>();

    private boolean showUi = true;

    private long sendTime;

    public Request2(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public abstract T send() throws SdkException;

    public void send(ResultListener<T> listener) {
        // Only the asynchronous path sets sendTime; a direct send() leaves it at 0.
        sendTime = System.currentTimeMillis();
        DelayedTask task = new DelayedTask(this, listener);
        // The pair is registered before scheduling, so the tracker already holds the task when the
        // task's finish() calls removeTask.
        RequestTracker.getInstance().addRequest(this, task);
        ThreadPoolManager.getInstance().scheduleOnLightPool(task);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isShowUi() {
        return showUi;
    }

    public long getSendTime() {
        return sendTime;
    }
}
