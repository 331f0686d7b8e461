/*
 * Stand-in for the Weibo SDK (Sina's; not served by Maven Central): made with the game's Weibo app
 * key, redirect address and scope, which the stand-in sign-in (always cancelled) does not read.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
