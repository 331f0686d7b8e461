package com.netease.mpay.login;

import android.content.DialogInterface;

/** The expired-login dialog's "log in": the chosen account logs in again by its own channel. */
class PositiveListener implements DialogInterface.OnClickListener {
    final ScanCodeLoginActivity owner;

    PositiveListener(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loginWithAccount(owner.selectedAccount);
    }
}
