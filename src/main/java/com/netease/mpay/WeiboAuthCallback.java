/*
 * Listener for Weibo SSO authorization: completion stores the parsed token on the delegate and
 * starts the background login, and a cancel or SDK exception finishes the activity with code 4.
 */
package com.netease.mpay;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboLoginDelegate outer;

    WeiboAuthCallback(WeiboLoginDelegate outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        outer.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // LoginInfoTask reads accessToken, and it returns an error without calling the server when
        // parsing gave null.
        outer.new LoginInfoTask().execute();
    }

    @Override
    public void onCancel() {
        outer.activity.setResult(4);
        outer.activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        outer.activity.setResult(4);
        outer.activity.finish();
    }
}
