/*
 * Confirm-button listener for EnterGameTask's error alert; it holds the task, and its onClick body
 * is empty.
 */
package com.netease.mpay.login3;

import android.content.DialogInterface;

class SureClickListener implements DialogInterface.OnClickListener {
    final EnterGameTask task;

    SureClickListener(EnterGameTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
