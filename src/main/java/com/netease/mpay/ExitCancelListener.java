/*
 * Cancel button of the e-card exit dialog: it dismisses the dialog and leaves the payment page
 * open.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

    final EcardPayActivity page;

    ExitCancelListener(EcardPayActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
