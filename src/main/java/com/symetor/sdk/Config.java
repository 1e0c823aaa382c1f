/*
 * Holds the global debug switch that the SDK's loggers read at startup.
 */
package com.symetor.sdk;

public final class Config {
    public static volatile boolean isDebug = true;
}
