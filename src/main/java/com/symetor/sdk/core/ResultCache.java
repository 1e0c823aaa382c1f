/*
 * Keeps parsed results in one shared LRU cache, keyed by the request class plus the values of its
 * annotated fields.
 */
package com.symetor.sdk.core;

import android.support.v4.util.LruCache;

import java.lang.reflect.Field;

public class ResultCache<T extends BaseResult> {

    /**
     * Declared with a raw type, so every T shares this one instance.
     */
    private static ResultCache instance;

    private LruCache<String, T> cache = new LruCache<String, T>(4 * 1024 * 1024); // 4M

    private ResultCache() {}

    public static synchronized ResultCache getInstance() {
        if (instance == null) {
            instance = new ResultCache();
        }

        return instance;
    }

    public void put(String key, T result) {
        if (result == null) {
            // Null results are dropped here because LruCache rejects null values.
            return;
        }

        // The key must match what buildKey produces for the request, or get will never find the
        // entry.
        cache.put(key, result);
    }

    public T get(Request2 request) {
        return cache.get(buildKey(request));
    }

    protected String buildKey(Request2 request) {
        String key = request.getClass().getName();
        for (Field field : request.getClass().getFields()) {
            if (field.isAnnotationPresent(Request2.CacheKey.class)) {
                try {
                    // Example: annotated fields holding "abc" and 12 give "<class name>#abc#12". A
                    // null field throws here, is logged and is left out of the key. Field order
                    // follows getFields, which is not guaranteed.
                    key = String.format("%s#%s", key, field.get(request).toString());
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        }
        return key;
    }
}
