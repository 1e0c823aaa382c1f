/*
 * Holds one shared map of string parameters, reached through getInstance, and records the time of
 * the latest putParam. getParams returns the live map itself, so writes made through it change the
 * store without updating lastUpdated.
 */
package com.symetor.sdk.core;

import java.util.HashMap;
import java.util.Map;

public class ParamStore2 extends ParamStore {
    
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ParamStore2 instance;
    
    private Map<String, String> params = new HashMap<>();
    private long lastUpdated = 0L;
    
    private ParamStore2() { }

    public void setLastUpdated ( long lastUpdated ) {
        this.lastUpdated = lastUpdated;
    }
    
    @Override
    public Map<String, String> getParams() {
        return params;
    }
    
    @Override
    public void putParam ( String key, String value ) {
        params.put ( key, value );
        // The timestamp is in milliseconds since the epoch.
        setLastUpdated ( System.currentTimeMillis() );
    }
    
    public static ParamStore2 getInstance() {
        if ( instance == null ) {
            instance = new ParamStore2();
        }
        return instance;
    }
    
    @Override
    public String toString() {
        return params.toString();
    }
}
