/*
 * Runs delayed tasks on one of two shared scheduled pools: a light pool with 5 core threads and a
 * heavy pool with 10. Each submission waits 200 ms before it runs, and a pool that has been shut
 * down is recreated on the next submission.
 */
package com.symetor.sdk.core;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private ScheduledThreadPoolExecutor lightExecutor = null;

    private ScheduledThreadPoolExecutor heavyExecutor = null;

    /**
     * Created on the first getInstance call, which is guarded by the class lock.
     */
    private static ThreadPoolManager instance;

    private ThreadPoolManager() {
        this.lightExecutor = new ScheduledThreadPoolExecutor(5);
        this.heavyExecutor = new ScheduledThreadPoolExecutor(10);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    public void scheduleOnLightPool(DelayedTask task) {
        // A shut-down pool is replaced with a new one, so scheduling is never sent to a shut-down
        // executor.
        if (lightExecutor == null || lightExecutor.isShutdown()) {
            lightExecutor = new ScheduledThreadPoolExecutor(5);
        }

        lightExecutor.schedule(task, 200, TimeUnit.MILLISECONDS);
    }

    public void scheduleOnHeavyPool(DelayedTask task) {
        // Same recreation rule as the light pool, with 10 threads.
        if (heavyExecutor == null || heavyExecutor.isShutdown()) {
            heavyExecutor = new ScheduledThreadPoolExecutor(10);
        }

        // Uses a fixed 200 ms delay. The returned future is not kept, so callers cannot cancel or
        // inspect the task.
        heavyExecutor.schedule(task, 200, TimeUnit.MILLISECONDS);
    }
}
