/*
 * Dialog button handler that reports the pay task as aborted by calling its listener's onAbort
 * when clicked.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class AbortClickListener implements DialogInterface.OnClickListener {

    final EpayPayTask task;

    AbortClickListener(EpayPayTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // abort
        task.listener.onAbort();
    }
}
