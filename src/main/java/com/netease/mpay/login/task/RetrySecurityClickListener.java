/*
 * Dialog button handler that retries the security check by executing a new LoginSecurityTask
 * rebuilt from every argument kept in the owning SecurityCallback, including mode and request
 * code, so the retry shows the same indicator and launches the setup screen the same way.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class RetrySecurityClickListener implements DialogInterface.OnClickListener {
    final LoginSecurityTask.SecurityCallback owner;
    RetrySecurityClickListener(LoginSecurityTask.SecurityCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LoginSecurityTask(this.owner.activity, this.owner.mpayConfig, this.owner.gameId, this.owner.userType, this.owner.callback, this.owner.mode, this.owner.requestCode).execute();
    }
}
