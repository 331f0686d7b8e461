/*
 * No-op listener for the cancel button of the dialog that runIfEditable shows; a click runs no
 * code and leaves the page as it is.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener5 implements DialogInterface.OnClickListener {
    final ManageRelatedAccountsActivity page;

    CancelClickListener5(ManageRelatedAccountsActivity p) {
        page = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
