/*
 * Dialog button handler that makes the shared controller exit with code 4, then closes the dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final PayDialogController controller;

    ActionClickListener(PayDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.exitWithCode(4);
        dialog.dismiss();
    }
}
