/*
 * Dismisses the dialog whose button was clicked, then calls refreshLoginState(true) on the owning
 * ListHeightHelper.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ListHeightHelper owner;

    DismissDialogClickListener(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.refreshLoginState(true);
    }
}
