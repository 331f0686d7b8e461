package com.netease.eplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.eplay.util.ResourceUtils;

/**
 * What the community keeps on the device between starts: whether a user has seen the first-login prompt, and the
 * last home page list.
 */
public class ActivityLauncher {
    private static final String PREFS = "eplay";

    private static SharedPreferences prefs() {
        return ResourceUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean hasShownFirstLogin(int uid) {
        return prefs().getBoolean("firstLogin." + uid, false);
    }

    public static void markFirstLoginShown(int uid) {
        prefs().edit().putBoolean("firstLogin." + uid, true).apply();
    }

    public static void saveThemeList(ThemeListResponse list) {
        if (list.getJson() != null) {
            prefs().edit().putString("themeList", list.getJson()).apply();
        }
    }

    /** Null when no list has been kept. */
    public static ThemeListResponse loadThemeList() {
        String json = prefs().getString("themeList", null);
        return json == null ? null : (ThemeListResponse) ServerResponse.create(41, 0, json);
    }
}
