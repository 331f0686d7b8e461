package com.netease.codescanner.widget;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package; an unknown name yields 0.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
