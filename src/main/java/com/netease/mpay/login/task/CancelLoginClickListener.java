/*
 * Dialog button handler for the login-check error dialog; any click is passed to the owning task's
 * callback as onCancel.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class CancelLoginClickListener implements DialogInterface.OnClickListener {
    final LoginVerifyTask owner;

    CancelLoginClickListener(LoginVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.callback.onCancel();
    }
}
