/*
 * Dialog button handler that retries the login check by executing a new LoginVerifyTask with the
 * owner's activity, user name, account key and callback, because a finished task cannot be
 * re-executed.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class RetryLoginClickListener implements DialogInterface.OnClickListener {
    final LoginVerifyTask owner;

    RetryLoginClickListener(LoginVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LoginVerifyTask(this.owner.activity, this.owner.userName, this.owner.accountKey, this.owner.callback).execute();
    }
}
