/*
 * Button handler for the generic query-error alert, aborting the payment flow with code 2 like the
 * other dialog handlers.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
    final PayWebFragment.QueryPayTask task;

    CloseListener(PayWebFragment.QueryPayTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.flow.abort(2);
    }
}
