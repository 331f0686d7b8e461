/*
 * Shows a short toast through the application context; a null context shows nothing.
 */
package com.netease.epay.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        if (null != context) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
