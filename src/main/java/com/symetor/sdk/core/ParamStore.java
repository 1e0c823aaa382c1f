/*
 * Abstract string key-value store; MemoryParamStore keeps its entries in memory.
 */
package com.symetor.sdk.core;

import java.util.Map;

public abstract class ParamStore {

    public abstract Map<String, String> getParams();

    public abstract void putParam(String key, String value);
}
