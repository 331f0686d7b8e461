/*
 * Stand-in for the Weibo SDK (Sina's; not served by Maven Central): the listener a Weibo
 * authorisation reports to.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
