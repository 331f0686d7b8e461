package com.netease.mpay.login;

import android.os.Bundle;

/**
 * What the scan-code login is launched with: the code read from the other device's screen and the
 * names of the game and platform that device shows (for the page's title and welcome text).
 */
public class LaunchParams {
    public static final String KEY_SCAN_CODE = "scan_code";
    public static final String KEY_GAME_NAME = "game_name";
    public static final String KEY_PLATFORM_NAME = "platform_name";

    public String scanCode;
    public String gameName;
    public String platformName;

    /** Reads the launch extras; a missing bundle gives empty params. */
    public static LaunchParams fromBundle(Bundle extras) {
        LaunchParams params = new LaunchParams();
        if (extras != null) {
            params.scanCode = extras.getString(KEY_SCAN_CODE);
            params.gameName = extras.getString(KEY_GAME_NAME);
            params.platformName = extras.getString(KEY_PLATFORM_NAME);
        }
        return params;
    }
}
