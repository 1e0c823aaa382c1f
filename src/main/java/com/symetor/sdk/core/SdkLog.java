/*
 * Level-filtered logging with per-call sub-tags, active only while Logger.debugEnabled is true.
 * Each method checks a fixed threshold and writes to logcat under a tag built by formatTag. A
 * failing Log call is reported through logFailure, and the entry is then passed to record.
 */
package com.symetor.sdk.core;

import android.util.Log;

public abstract class SdkLog {

    enum LogLevel {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }
    }

    private static final String tag;
    /**
     * The level is fixed at DEBUG, so every threshold comparison below passes: Log.DEBUG is 3,
     * which is at or below the INFO and ERROR constants.
     */
    private static final LogLevel level;

    static {
        tag = "af";
        level = LogLevel.DEBUG;
    }

    public static void debug(String subTag, String msg) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.DEBUG.value) {
            // A Throwable from Log is caught and reported through logFailure instead of reaching
            // the caller; the other methods do the same.
            try {
                Log.d(formatTag(subTag), msg);
            } catch (Throwable t) {
                logFailure(t);
            }
            record(LogLevel.DEBUG.name(), subTag, msg, null);
        }
    }

    public static void error(String subTag, String msg) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.ERROR.value) {
            try {
                Log.e(formatTag(subTag), msg);
            } catch (Throwable t) {
                logFailure(t);
            }
            record(LogLevel.ERROR.name(), subTag, msg, null);
        }
    }

    public static void errorWithCause(String subTag, String msg, Throwable t) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.ERROR.value) {
            try {
                Log.e(formatTag(subTag), msg, t);
            } catch (Throwable t2) {
                logFailure(t2);
            }
            record(LogLevel.ERROR.name(), subTag, msg, t);
        }
    }

    public static void warnWithCause(String subTag, String msg, Throwable t) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.INFO.value) {
            try {
                Log.w(formatTag(subTag), msg, t);
            } catch (Throwable t2) {
                logFailure(t2);
            }
            record(LogLevel.WARN.name(), subTag, msg, t);
        }
    }

    public static void debugWithCause(String subTag, String msg, Throwable t) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.DEBUG.value) {
            try {
                Log.d(formatTag(subTag), msg, t);
            } catch (Throwable t2) {
                logFailure(t2);
            }
            record(LogLevel.DEBUG.name(), subTag, msg, t);
        }
    }

    public static void info(String subTag, String msg) {
        if (!Logger.debugEnabled) {
            return;
        }

        if (level.value <= LogLevel.DEBUG.value) {
            try {
                Log.i(formatTag(subTag), msg);
            } catch (Throwable t) {
                logFailure(t);
            }
            record(LogLevel.WARN.name(), subTag, msg, null);
        }
    }

    private static void logFailure(Throwable t) {
        if (level.value <= LogLevel.ERROR.value) {
            // Uses the tag built from "af", which is "BANK_SDK: af ".
            Log.e(formatTag(tag), "Log failed", t);
        }
    }

    private static void record(String level, String subTag, String msg, Throwable t) {
        if (!Logger.debugEnabled) {
            return;
        }
    }

    /**
     * For example, subTag "net" gives "BANK_SDK: net ", with the trailing space included.
     */
    private static String formatTag(String tag) {
        return "BANK_SDK: " + tag + " ";
    }
}
