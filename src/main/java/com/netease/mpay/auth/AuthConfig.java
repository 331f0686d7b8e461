package com.netease.mpay.auth;

import android.content.Context;
import android.content.pm.PackageManager;

/** The QQ sign-in settings, and the QQ token of the last sign-in in this process. */
public class AuthConfig {
    /** What the login asks QQ for. */
    public static final String SCOPE = "get_user_info";
    /** The game's QQ app id (none is set without QQ). */
    private static String appId;
    /** The access token QQ handed over at the last sign-in, or null. */
    private static String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getAppId() {
        return appId;
    }

    /** What QQ hands back after a login: its access token, the user's open id and the token's lifetime. */
    public static class AuthToken {
        public String accessToken;
        public String openId;
        public long expiresIn;
    }

    /** The token in QQ's answer (a JSON object), or null when it holds none. */
    public static AuthToken parseAuthToken(Object response) {
        if (!(response instanceof org.json.JSONObject)) {
            return null;
        }
        org.json.JSONObject json = (org.json.JSONObject) response;
        AuthToken token = new AuthToken();
        token.accessToken = json.optString("access_token", null);
        token.openId = json.optString("openid", null);
        token.expiresIn = json.optLong("expires_in", 0);
        if (token.accessToken == null || token.openId == null) {
            return null;
        }
        accessToken = token.accessToken;
        return token;
    }

    /** True when the QQ app is installed. */
    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
