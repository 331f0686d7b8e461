/*
 * Handler for the cancel button of the alert shown when the verification URL cannot be parsed; it
 * finishes the delegate's activity with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnClickListener {
    final VerifyCallback2 callback;

    CancelLoginListener(VerifyCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.task.outer.activity.setResult(4);
        callback.task.outer.activity.finish();
    }
}
