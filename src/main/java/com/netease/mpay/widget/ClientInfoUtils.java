package com.netease.mpay.widget;

import android.content.Context;
import android.os.Build;

/** Describes this client (device model and system version) for the server. */
public class ClientInfoUtils {
    public static String getClientInfo(Context context) {
        return "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL;
    }
}
