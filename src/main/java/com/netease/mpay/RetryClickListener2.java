/*
 * Dialog button handler that retries an order load by creating a new OrderLoadTask on the same
 * outer AlipayActivity and executing it.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {
    final AlipayActivity.OrderLoadTask task;

    RetryClickListener2(AlipayActivity.OrderLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.outer.new OrderLoadTask(task.outer.activity).execute();
    }
}
