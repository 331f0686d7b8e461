package com.netease.mpay.widget;

import android.content.Context;
import android.os.Build;

/** Describes this client (device model and system version) for the server. */
public class ClientInfoUtils {
    /** This installation's id, kept in the app's preferences. */
    public static String getClientId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("netease_mpay_client", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).commit();
        }
        return id;
    }

    /** The AES key of files kept outside the app (FilePrefs): this device's id and the app's package, digested. */
    public static byte[] getCipherKey(Context context) {
        return AccountUtils.digest((android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID) + "/" + context.getPackageName()).getBytes());
    }

    public static String getClientInfo(Context context) {
        return "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL;
    }
}
