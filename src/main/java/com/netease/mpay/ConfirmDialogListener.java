/*
 * Dialog button handler that, whichever button is pressed, reports result 2 to the error handler
 * of the order-load task's outer activity.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final AlipayActivity.OrderLoadTask task;

    ConfirmDialogListener(AlipayActivity.OrderLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.errorHandler.handleResult(2);
    }
}
