/*
 * Dialog button handler whose click runs no code, so aborting the security-check error dialog
 * never reaches the caller's onAllowed.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class NoOpSecurityClickListener implements DialogInterface.OnClickListener {
    final LoginSecurityTask.SecurityCallback owner;
    NoOpSecurityClickListener(LoginSecurityTask.SecurityCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
