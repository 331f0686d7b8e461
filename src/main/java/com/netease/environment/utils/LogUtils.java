/*
 * Thin wrappers over android.util.Log that print only while the public isLogConsole switch, on by
 * default, is true.
 */
package com.netease.environment.utils;

import android.util.Log;

/**
 * 日志工具
 * 
 */
public class LogUtils {

    /**
     * 日志TAG标识
     */
    public static final String TAG = "EnvironmentSDK";
    
    /**
     * 是否打印日志
     */
    public static boolean isLogConsole = true;
    
    public static void info(String tag, String message) {
        // A null tag or message is dropped silently instead of being passed to Log.
        if (isLogConsole && tag != null && message != null) {
            Log.i(tag, message);
        }
    }
    
    public static void info(String message) {
        if (isLogConsole && message != null) {
            Log.i(TAG, message);
        }
    }
    
    public static void error(String tag, String message) {
        if (isLogConsole && tag != null && message != null) {
            Log.e(tag, message);
        }
    }
}
