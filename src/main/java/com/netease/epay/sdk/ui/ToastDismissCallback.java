/*
 * Delayed callback that closes its ToastResultDialog, allowing state loss; ToastResultDialog
 * schedules it 1000 ms after building its view.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.DelayCallback;

class ToastDismissCallback implements DelayCallback {
    final ToastResultDialog dialog;

    ToastDismissCallback(ToastResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDelayFinished() {
        dialog.dismissAllowingStateLoss();
    }
}
