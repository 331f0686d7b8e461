/*
 * Dialog button handler that only closes the dialog and reports nothing to the controller it is
 * given.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final PayDialogController controller;

    DismissClickListener2(PayDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
