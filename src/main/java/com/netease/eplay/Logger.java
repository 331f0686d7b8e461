/*
 * Sends the community's lines to logcat: the level-taking and plain log methods all pass through
 * one gate on enabled, while warnings, errors and exceptions bypass it.
 */
package com.netease.eplay;

import android.util.Log;

/**
 * The community's log: lines go to logcat under "EPlay" when EPlayConfiguration.isLogOn was set at init;
 * errors and exceptions are always written.
 */
public class Logger {
    private static final String TAG = "EPlay";
    /**
     * Static and volatile so that a change made on one thread is seen by logging calls on any
     * other.
     */
    static volatile boolean enabled;

    public static void log(int level, String message) {
        if (enabled) {
            // The level is only a prefix: log(2, "x") writes "[2] x" at debug priority.
            Log.d(TAG, "[" + level + "] " + message);
        }
    }

    public static void log(String message) {
        log(0, message);
    }

    public static void log(Throwable error) {
        logException(error);
    }

    public static void logWithLevel(int level, String message) {
        log(level, message);
    }

    public static void info(int level, String message) {
        log(level, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void error(int level, String message) {
        Log.e(TAG, "[" + level + "] " + message);
    }

    public static void error(Throwable error) {
        logException(error);
    }

    public static void logError(Throwable error) {
        logException(error);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
