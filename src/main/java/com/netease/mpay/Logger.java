/*
 * Sends mpay's messages and throwables to android.util.Log under the single TAG, with the priority
 * chosen by the method used. String messages pass through String.valueOf, so a null message is
 * logged as the text "null" instead of throwing.
 */
package com.netease.mpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** The mpay log: messages and exceptions go to the Android log under one tag. */
public class Logger {
    private static final String TAG = "NeteaseMpay";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(Throwable t) {
        // The empty message leaves only the throwable's stack trace on the error line.
        Log.e(TAG, "", t);
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /**
     * The level is an android.util.Log priority such as Log.DEBUG and is passed straight to
     * Log.println.
     */
    public static void logWithLevel(int level, String message) {
        Log.println(level, TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(int level, String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(int level, String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    /** Shows a server's debug message on screen when the game's config turned debug logging on. */
    public static void display(String title, String message, Activity activity, boolean show) {
        // The message is logged in every case.
        log(title + ": " + message);
        // The toast appears only when show is set and an activity is given, so a null activity
        // just skips it.
        if (show && activity != null) {
            Toast.makeText(activity, title + ": " + message, Toast.LENGTH_LONG).show();
        }
    }
}
