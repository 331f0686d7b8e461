/*
 * Dialog button handler that makes the web loader's owning login status dialog run its retry when
 * the button is clicked.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final LoginStatusDialog.WebLoader owner;

    CancelClickListener(LoginStatusDialog.WebLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // retry
        owner.dialog.retry();
    }
}
