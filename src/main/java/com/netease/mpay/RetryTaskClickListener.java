/*
 * Dialog button handler that retries payment by building a fresh EpayPayTask from the old task's
 * values and executing it.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryTaskClickListener implements DialogInterface.OnClickListener {

    final EpayPayTask task;

    RetryTaskClickListener(EpayPayTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Retry task
        EpayPayTask task = new EpayPayTask(this.task.activity, this.task.extras, this.task.requestCode, this.task.payParams, this.task.listener);
        // A new task is required because an AsyncTask instance can be executed only once.
        task.execute();
    }
}
