package com.netease.mpay.social;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo session of a login, per game and user type, for the friend lists. */
public class SocialSessionHelper {
    public static void saveSession(Context context, String appId, String userType, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        context.getSharedPreferences("netease_mpay_social_" + appId, Context.MODE_PRIVATE).edit()
                .putString(userType + ".uid", token.getUid())
                .putString(userType + ".token", token.getToken())
                .commit();
    }
}
