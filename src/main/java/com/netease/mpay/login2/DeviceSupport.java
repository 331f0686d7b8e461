package com.netease.mpay.login2;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether this device can sign in with Google/Facebook: Google Play services are installed. */
public class DeviceSupport {
    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
