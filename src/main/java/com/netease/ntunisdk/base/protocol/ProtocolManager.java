package com.netease.ntunisdk.base.protocol;

import android.app.Activity;
import android.os.Process;

/**
 * The user agreement's actions that end the app.
 */
public class ProtocolManager {

    /**
     * Ends the app: the agreement was rejected.
     */
    public static void killProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
