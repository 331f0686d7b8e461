/*
 * Confirm button of the e-card exit dialog: it ends the payment flow through the page's
 * controller, then dismisses the dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final EcardPayActivity page;

    ExitConfirmListener(EcardPayActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.controller.finishByState();
        dialog.dismiss();
    }
}
