package com.netease.ntunisdk.base.protocol.data;

import android.content.Context;

/**
 * Keeps the user agreement's acceptance, per uid, in the app's preferences.
 */
public class ProtocolProvider {

    public static final String PREFS_NAME = "unisdk_protocol";

    public static void saveConfirmByUid(Context context, String uid) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(uid, true).apply();
    }
}
