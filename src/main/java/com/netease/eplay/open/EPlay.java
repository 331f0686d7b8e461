/*
 * Static public entry point for the host app. Each call forwards its arguments unchanged to one of
 * two singletons, and most first log a fixed message at level 5 through Logger. Initialization,
 * login, account and device queries, sharing, enable state, show, dismiss, release and lifecycle
 * callbacks go to ConfigManager. Friends, ranks, user info, save and restore, self info and
 * listener registration go to EPlayManager and return their results through the EPlaySDKListener
 * passed in.
 */
package com.netease.eplay.open;

import android.content.Context;

import com.netease.eplay.ConfigManager;
import com.netease.eplay.EPlayManager;
import com.netease.eplay.Logger;

public class EPlay {
    /**
     * Image format codes exposed to callers; nothing in this class reads them.
     */
    public static final int IMAGE_FORMAT_PNG = 0;
    public static final int IMAGE_FORMAT_WEBP = 1;
    /**
     * Bit flags for EPlayConfiguration.disableUserInfoModify that can be OR-ed together. For
     * example, DISABLE_NAME_MODIFY | DISABLE_EMAIL_MODIFY is 1 | 8 = 9, which sets bits 0 and 3
     * and disables name and email editing.
     */
    public static final int DISABLE_NAME_MODIFY = 1;
    public static final int DISABLE_SEX_MODIFY = 2;
    public static final int DISABLE_PHOTO_MODIFY = 4;
    public static final int DISABLE_EMAIL_MODIFY = 8;
    public static final int DISABLE_PHONE_MODIFY = 16;

    /**
     * Unlike the other logged calls, the log line comes after ConfigManager.init returns, so an
     * exception thrown there leaves no "init" entry. The arguments i and str pass through
     * untouched.
     */
    public static void init(Context context, int i, String str, EPlayConfiguration configuration) {
        ConfigManager.getInstance().init(context, i, str, configuration);
        Logger.log(5, "Call api: Eplay init");
    }

    public static void login(String str) {
        Logger.log(5, "Call api: Eplay login");
        ConfigManager.getInstance().login(str);
    }

    /**
     * Returns ConfigManager's string directly instead of through a listener, as do GetDeviceInfo
     * and isEnable.
     */
    public static String GetAccountInfo() {
        Logger.log(5, "Call api: Get my account info");
        return ConfigManager.getInstance().getAccountInfo();
    }

    public static void GetFriendList(EPlaySDKListener listener) {
        Logger.log(5, "Call api: Get my friends");
        EPlayManager.getInstance().getFriendList(listener);
    }

    /**
     * The three ints reach EPlayManager.getMyRank in the same order. GetWholeRank and
     * SetMyRankScore follow the same positional pattern.
     */
    public static void GetMyRank(int i, int i1, int i2, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Get my rank");
        EPlayManager.getInstance().getMyRank(i, i1, i2, listener);
    }

    public static void GetUserInfo(int i, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Get user info");
        EPlayManager.getInstance().getUserInfo(i, listener);
    }

    public static void GetWholeRank(int i, int i1, int i2, int i3, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Get the whole rank");
        EPlayManager.getInstance().getWholeRank(i, i1, i2, i3, listener);
    }

    public static void RestoreData(EPlaySDKListener listener) {
        Logger.log(5, "Call api: Restore data");
        EPlayManager.getInstance().restoreData(listener);
    }

    public static void SaveData(String str, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Save data");
        EPlayManager.getInstance().saveData(str, listener);
    }

    /**
     * Each Set...Listener method passes the string together with the listener to the matching
     * EPlayManager setter, without changing either.
     */
    public static void SetEplayDismissListener(String str, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Set a listener to monitor Eplay dismiss event");
        EPlayManager.getInstance().setEplayDismissListener(str, listener);
    }

    public static void SetEplayNotificationListener(String str, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Set a listener to monitor Eplay notification");
        EPlayManager.getInstance().setEplayNotificationListener(str, listener);
    }

    public static void SetEplayShowListener(String str, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Set a listener to monitor Eplay show event");
        EPlayManager.getInstance().setEplayShowListener(str, listener);
    }

    public static void SetMyRankScore(int i, int i1, int i2, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Set my rank score");
        EPlayManager.getInstance().setMyRankScore(i, i1, i2, listener);
    }

    public static void SetSelfInfo(String str, String str2, int i, EPlaySDKListener listener) {
        Logger.log(5, "Call api: Set my info");
        EPlayManager.getInstance().setSelfInfo(str, str2, i, listener);
    }

    /**
     * Arguments are forwarded by position. EPlayAdapter names them show-link flag, channel,
     * show-image flag, link URL and image URL, so their order must match
     * ConfigManager.shareWithEplay.
     */
    public static void ShareWithEplay(boolean z, int i, boolean z2, String str, String str2) {
        Logger.log(5, "Call api: Share something to Eplay");
        ConfigManager.getInstance().shareWithEplay(z, i, z2, str, str2);
    }

    public static void dismiss() {
        Logger.log(5, "Call api: Eplay dismiss");
        ConfigManager.getInstance().dismiss();
    }

    public static String GetDeviceInfo() {
        Logger.log(5, "Call api: Get device info");
        return ConfigManager.getInstance().getDeviceInfo();
    }

    /**
     * Logs on every call, so polling this method adds one log line per check.
     */
    public static boolean isEnable() {
        Logger.log(5, "Call api: isEnable");
        return ConfigManager.getInstance().isEnable();
    }

    public static void release() {
        Logger.log(5, "Call api: Eplay release");
        ConfigManager.getInstance().release();
    }

    public static void setEnable(boolean z) {
        Logger.log(5, "Call api: setEnable");
        ConfigManager.getInstance().setEnable(z);
    }

    public static void show(int i) {
        Logger.log(5, "Call api: Eplay show");
        ConfigManager.getInstance().show(i);
    }

    /**
     * The lifecycle and permission callbacks skip logging and go straight to ConfigManager, so
     * frequent pause and resume events add no log lines.
     */
    public static void onPause() {
        ConfigManager.getInstance().onPause();
    }

    public static void onResume() {
        ConfigManager.getInstance().onResume();
    }

    /**
     * The standard Android permission-result arguments are passed through as received.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ConfigManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
