/*
 * Relogin button of the server-failure dialog. It walks back through the delete callback chain to
 * the page and finishes it with result 16.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReloginConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAccountCallback parent;

    ReloginConfirmListener(DeleteAccountCallback p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.outer.outer.mFinisher.finishWithRetry();
    }
}
