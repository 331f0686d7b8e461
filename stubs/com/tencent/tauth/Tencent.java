/*
 * Stand-in for the QQ sign-in SDK (Tencent's; not served by Maven Central). It answers as when
 * the QQ app is not installed: a login ends at once as cancelled, and no login data comes back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    public static boolean handleLoginData(Intent data, IUiListener listener) {
        listener.onCancel();
        return false;
    }
}
