/*
 * Adds dark, semi-transparent overlay views to an activity's decor view behind a translucent
 * status bar, and behind a translucent navigation bar if one exists. The constructor reads
 * translucency from theme attributes and window flags, asks NavBarInfo for bar sizes and
 * placement, then adds each overlay hidden. setShadowColor and setShadowVisible later change only
 * the top overlay. A static initialiser reads a system property once per process into a
 * package-visible field.
 */
package com.netease.epay.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTintHelper {
    private boolean translucentStatus;
    private boolean translucentNavigation;
    private final NavBarInfo navBarInfo;

    private View topShadowView;
    private View bottomShadowView;

    static String mainKeysProperty;

    static {
        // SystemProperties is a hidden platform class, so it is reached by reflection; any
        // failure, or a pre-KitKat device, leaves the field null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTintHelper(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();

        // Is this Translucent?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] attributes = new int[] {
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            };
            TypedArray a = activity.obtainStyledAttributes(attributes);
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            // Window flags set in code also count, so either source can turn translucency on.
            WindowManager.LayoutParams winParams = window.getAttributes();
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }
        }

        // NavBarInfo is built from the flags before navigation translucency is narrowed below.
        navBarInfo = new NavBarInfo(activity, translucentStatus, translucentNavigation);
        // Navigation translucency is kept only when NavBarInfo reports a navigation bar, so no
        // bottom overlay is added without one.
        translucentNavigation = translucentNavigation && navBarInfo.hasNavigationBar();

        if (translucentStatus) {
            addTopShadow(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addBottomShadow(activity, decorViewGroup);
        }
    }

    private void addTopShadow(Context context, ViewGroup parent) {
        topShadowView = new View(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                navBarInfo.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar sits on the right, the top overlay's right margin equals that
        // bar's width, so the two overlays don't overlap.
        if (translucentNavigation && !navBarInfo.isNavigationAtBottom()) {
            // Leave room for the nav bar on the right.
            params.rightMargin = navBarInfo.getNavigationBarWidth();
        }
        topShadowView.setLayoutParams(params);
        topShadowView.setBackgroundColor(0x99000000);
        // Overlays start hidden; only setShadowVisible shows the top one.
        topShadowView.setVisibility(View.GONE);
        parent.addView(topShadowView);
    }

    private void addBottomShadow(Context context, ViewGroup parent) {
        bottomShadowView = new View(context);

        FrameLayout.LayoutParams params;
        // At the bottom the overlay spans the full width at the bar's height; otherwise it spans
        // the full height at the bar's width, docked right.
        if (navBarInfo.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navBarInfo.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            // Vertical navBarInfo -> dock on the right.
            params = new FrameLayout.LayoutParams(navBarInfo.getNavigationBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        bottomShadowView.setLayoutParams(params);
        bottomShadowView.setBackgroundColor(0x99000000);
        bottomShadowView.setVisibility(View.GONE);
        parent.addView(bottomShadowView);
    }

    public void setShadowColor(int color) {
        // topShadowView exists only when translucentStatus is set, so this guard also keeps a null
        // view from being touched.
        if (translucentStatus) {
            topShadowView.setBackgroundColor(color);
        }
    }

    private boolean shadowVisible;

    public void setShadowVisible(boolean visible) {
        // The flag is stored even when there is no top overlay to change.
        this.shadowVisible = visible;
        if (translucentStatus) {
            topShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
