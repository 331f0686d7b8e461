/*
 * Dialog button handler that treats any click, whichever button fired, as a cancellation and
 * forwards it to the owning account-list task's callback.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class CancelLoadClickListener implements DialogInterface.OnClickListener {
    final LoadAccountListTask owner;

    CancelLoadClickListener(LoadAccountListTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.callback.onCancel();
    }
}
