/*
 * No-op cancel button for the relogin dialog raised when a delete hits a server failure; the page
 * stays open.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReloginCancelListener implements DialogInterface.OnClickListener {
    final DeleteAccountCallback parent;

    ReloginCancelListener(DeleteAccountCallback p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
