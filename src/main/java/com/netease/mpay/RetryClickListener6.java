/*
 * Handler for the retry button of the login error alert; it re-runs SSO authorization, and a
 * success starts a fresh LoginInfoTask.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener6 implements DialogInterface.OnClickListener {
    final WeiboLoginDelegate.LoginInfoTask task;

    RetryClickListener6(WeiboLoginDelegate.LoginInfoTask outer) {
        this.task = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.ssoHandler.authorize(task.outer.authListener);
    }
}
