/*
 * Handler for the retry button of the verify-failure alert; it restarts Weibo SSO authorization
 * with the delegate's shared auth listener.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryAuthorizeListener implements DialogInterface.OnClickListener {
    final VerifyCallback2 callback;

    RetryAuthorizeListener(VerifyCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.task.outer.ssoHandler.authorize(callback.task.outer.authListener);
    }
}
