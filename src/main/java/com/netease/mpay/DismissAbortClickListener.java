/*
 * Dialog button handler with the same effect as AbortClickListener: a click tells the pay task's
 * listener that payment was aborted.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissAbortClickListener implements DialogInterface.OnClickListener {
    final EpayPayTask task;

    DismissAbortClickListener(EpayPayTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // abort
        task.listener.onAbort();
    }
}
