/*
 * Handles a dialog button by first calling onDialogButtonClicked on the DialogStep's outer page
 * and then dismissing the dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {
    final PayEntryPage.DialogStep owner;

    PayCancelListener(PayEntryPage.DialogStep owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.outer.onDialogButtonClicked();
        dialog.dismiss();
    }
}
