/*
 * Dialog button handler that ends the flow held by the web loader's dialog by calling that flow's
 * finish method.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final LoginStatusDialog.WebLoader owner;

    ConfirmClickListener(LoginStatusDialog.WebLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.dialog.flow.finish();
    }
}
