/*
 * Dialog button handler that retries the trade query with a fresh QueryPayTask, because an
 * AsyncTask instance can execute only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryQueryListener implements DialogInterface.OnClickListener {
    final PayWebFragment.QueryPayTask task;

    RetryQueryListener(PayWebFragment.QueryPayTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.new QueryPayTask(task.outer.activity).execute(new Integer[0]);
    }
}
