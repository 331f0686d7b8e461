/*
 * Holds one static Context, set by setContext and cleared by clearContext, and reads colours,
 * drawables, float values, dimensions and strings from its resources. When no context is set, each
 * getter returns a fallback of 0, 0.0f, "" or null, so calls before setContext or after
 * clearContext give empty values without an error. getActivity casts the stored context, so it
 * must then hold an Activity.
 */
package com.netease.eplay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class ResourceUtils {
    /**
     * Shared by all callers; whatever context is stored here stays referenced until clearContext
     * runs.
     */
    private static Context appContext;

    @SuppressLint({"NewApi"})
    public static int getColor(int id) {
        if (appContext == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // The two-argument getColor from API 23 takes a theme, and null means no theme; older
            // devices use the deprecated one-argument form.
            return appContext.getResources().getColor(id, null);
        }
        return appContext.getResources().getColor(id);
    }

    public static void clearContext() {
        appContext = null;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Activity getActivity() {
        // Throws ClassCastException if the stored context is not an Activity, and returns null
        // when none is set.
        return (Activity) appContext;
    }

    @SuppressLint({"NewApi"})
    public static Drawable getDrawable(int id) {
        if (appContext == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return appContext.getResources().getDrawable(id, null);
        }
        return appContext.getResources().getDrawable(id);
    }

    public static float getFloatValue(int resId) {
        if (appContext == null) {
            return 0.0f;
        }
        TypedValue outValue = new TypedValue();
        // true resolves references; getFloat reads the raw data as a float, so the resource must
        // hold a float value.
        appContext.getResources().getValue(resId, outValue, true);
        return outValue.getFloat();
    }

    public static Context getContext() {
        return appContext;
    }

    public static float getDimension(int resId) {
        if (appContext == null) {
            return 0.0f;
        }
        // getDimension returns unrounded pixels, while getDimensionPixelSize below rounds them to
        // an int.
        return appContext.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDimensionPixelSize(resId);
    }

    public static String getString(int resId) {
        if (appContext == null) {
            return "";
        }
        return appContext.getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        if (appContext == null) {
            return null;
        }
        return appContext.getResources().getStringArray(resId);
    }
}
