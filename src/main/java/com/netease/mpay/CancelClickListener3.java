/*
 * Dialog button handler that reports result 2 straight to the controller's listener, rather than
 * through exitWithCode, then closes the dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    final PayDialogController controller;

    CancelClickListener3(PayDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.listener.onResult(2);
        dialog.dismiss();
    }
}
