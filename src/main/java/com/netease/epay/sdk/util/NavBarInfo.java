/*
 * Measures the system bars of one Activity. Sizes come from the platform's own dimension
 * resources, or from window insets for the status bar on API 30 and up. Each size is 0 unless the
 * matching translucent flag was passed. Whether a navigation bar exists depends first on
 * StatusBarTintHelper.mainKeysProperty, then on the framework's config_showNavigationBar.
 */
package com.netease.epay.sdk.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

/**
 * The system bars of an Activity's screen: status bar height, and whether, where and how large a
 * navigation bar is ("qemu.hw.mainkeys" = "1" means hardware keys, so no bar).
 */
class NavBarInfo {
    private final boolean translucentStatus;
    private final boolean translucentNavigation;
    private final Resources resources;
    private final Activity activity;
    private final boolean atBottom;

    NavBarInfo(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        this.translucentStatus = translucentStatus;
        this.translucentNavigation = translucentNavigation;
        this.resources = activity.getResources();
        this.activity = activity;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Fixed at construction and not updated on rotation: true in portrait (for example 1080
        // wide by 1920 high) or when the smallest width is at least 600dp.
        atBottom = metrics.widthPixels < metrics.heightPixels || resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    private int dimension(String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform has no such resource.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    boolean hasNavigationBar() {
        // The property wins when set: "1" means no bar and "0" forces one; any other value falls
        // back to the framework flag.
        if ("1".equals(StatusBarTintHelper.mainKeysProperty)) {
            return false;
        }
        if ("0".equals(StatusBarTintHelper.mainKeysProperty)) {
            return true;
        }
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /** The status bar over the window (none where its host shows none). */
    int getStatusBarHeight() {
        // On API 30 and up, the live status bar inset's top is used instead of the fixed
        // dimension.
        if (translucentStatus && Build.VERSION.SDK_INT >= 30) {
            return activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
        }
        return translucentStatus ? dimension("status_bar_height") : 0;
    }

    boolean isNavigationAtBottom() {
        return atBottom;
    }

    int getNavigationBarHeight() {
        return translucentNavigation && hasNavigationBar() ? dimension("navigation_bar_height") : 0;
    }

    int getNavigationBarWidth() {
        return translucentNavigation && hasNavigationBar() ? dimension("navigation_bar_width") : 0;
    }
}
