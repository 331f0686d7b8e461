package com.netease.ntunisdk.base;

import android.util.Log;

/**
 * Helpers of the UniSDK base; only the log call used here.
 */
public class UniSdkUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
