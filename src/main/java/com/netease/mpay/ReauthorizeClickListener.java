/*
 * Dialog button handler, used by EpayPayTask for an expired token, that asks the task's listener
 * to reauthorize.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReauthorizeClickListener implements DialogInterface.OnClickListener {

    final EpayPayTask task;

    ReauthorizeClickListener(EpayPayTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // re authorize
        task.listener.onReauthorize();
    }
}
