/*
 * run() performs the blocking send and posts the outcome to the main thread, racing it against a
 * shutdown timer whose length RequestTracker gives for the request's transaction code. Whichever
 * of the two reaches finish() first removes the task from RequestTracker and calls the listener;
 * the other then does nothing, so the listener is told at most once. RefusedException and
 * NetworkException go to onRefused, and every other outcome, success or error, goes to onExecuted.
 */
package com.symetor.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;

/**
 * 在线程池中执行请求，结果在主线程回调；加载框消失时间内未完成的请求回调onShutDown
 */
public class DelayedTask implements Runnable {

    /**
     * It is static and bound to the main looper, so the timer and the result post both run on the
     * main thread, which is the only thread that reads or writes finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request2 request;
    private final ResultListener listener;
    private boolean finished = false;

    private final Runnable shutDown = new Runnable() {
        @Override
        public void run() {
            if (finish() && listener != null) {
                listener.onShutDown(request, DelayedTask.this);
            }
        }
    };

    public DelayedTask(Request2 request, ResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        RequestTracker tracker = RequestTracker.getInstance();
        int dismissTime = tracker.getLoadingDismissTime(tracker.getTxCode(request));
        if (dismissTime > 0) {
            // dismissTime is in seconds: a value of 3 posts the shutdown 3000 ms later, and zero
            // or less sets no timer at all.
            mainHandler.postDelayed(shutDown, dismissTime * 1000L);
        }
        Object result = null;
        Exception error = null;
        try {
            result = request.send();
        } catch (Exception e) {
            Logger.error(e.toString());
            error = e;
        }
        final Object finalResult = result;
        final Exception finalError = error;
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // Cancels a timer that is still pending; if it has already fired, finish() below
                // returns false and the result is dropped.
                mainHandler.removeCallbacks(shutDown);
                if (!finish() || listener == null) {
                    return;
                }
                if (finalError instanceof RefusedException || finalError instanceof NetworkException) {
                    listener.onRefused((SdkException) finalError);
                } else {
                    listener.onExecuted(finalResult, finalError);
                }
            }
        });
    }

    /**
     * 只在主线程调用；请求已结束(回调过或已关闭)时返回false
     */
    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        RequestTracker.getInstance().removeTask(this);
        return true;
    }
}
