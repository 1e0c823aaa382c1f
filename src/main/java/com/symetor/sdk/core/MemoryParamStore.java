/*
 * Keeps string parameters in a HashMap held by one lazily created shared instance, and records the
 * wall-clock time of the last putParam.
 */
package com.symetor.sdk.core;

import java.util.HashMap;
import java.util.Map;

public class MemoryParamStore extends ParamStore {
    private Map<String, String> params = new HashMap<String, String>();
    private static MemoryParamStore instance;
    private long lastUpdated = 0;

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, so changes made through it do not update lastUpdated.
        return params;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void putParam(String key, String value) {
        params.put(key, value);
        setLastUpdated(System.currentTimeMillis());
    }

    /**
     * Created on the first call; this method is not synchronized.
     */
    public static MemoryParamStore getInstance() {
        if (instance == null) {
            instance = new MemoryParamStore();
        }
        return instance;
    }
}
