/*
 * Refresh button handler for a failed login-URL task: it starts a fresh task on the same client
 * with the same user id and session token.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener5 implements DialogInterface.OnClickListener {
    final LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task;

    RetryClickListener5(LoginWebPresenter2.LoginWebViewClient.LoginUrlTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.new LoginUrlTask(task.userId, task.sessionToken).execute(new Integer[0]);
    }
}
