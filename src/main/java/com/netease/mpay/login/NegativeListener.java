package com.netease.mpay.login;

import android.content.DialogInterface;

/** The expired-login dialog's "cancel": the page stays as it is. */
class NegativeListener implements DialogInterface.OnClickListener {
    final ScanCodeLoginActivity owner;

    NegativeListener(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
