package com.netease.mpay.auth;

import android.content.Context;
import android.content.pm.PackageManager;

/** The QQ sign-in settings, and the QQ token of the last sign-in in this process. */
public class AuthConfig {
    /** The access token QQ handed over at the last sign-in, or null. */
    private static String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    /** True when the QQ app is installed. */
    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
