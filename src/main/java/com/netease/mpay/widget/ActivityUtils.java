package com.netease.mpay.widget;

import android.app.Activity;
import android.view.WindowManager;

/** Window set-up shared by the screens. */
public class ActivityUtils {
    /** The window resizes for the soft keyboard, so inputs in pages stay visible. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void configureWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void adjustLayout(Activity activity) {
        setupWindow(activity);
    }
}
